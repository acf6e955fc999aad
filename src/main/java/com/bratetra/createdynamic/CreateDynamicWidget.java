/*
 * Lets the user write a post with text and images and publish it through CreateDynamicPresenter.
 * The presenter owns the media list: the grid adapter, the picker results in onActivityResult and
 * the publish check all read or append to presenter.getMediaList(), and onMediaEmptyChanged
 * redraws the grid after each change. Tapping the slot one past the last media item opens a
 * camera/photo sheet, while any other slot plays its video or previews its images. Publishing
 * needs at least one media item and is skipped while ChatGuard.isForbidden() is true. Success
 * shows a toast and closes the screen; failure shows a delayed error toast.
 */
package com.bratetra.createdynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Dynamic;
import com.app.util.PictureSelectUtil;
import com.bratetra.dynamiclist.R;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import commondialog.ActionSheetDialog;

import dynamic.CreateDynamicPresenter;
import dynamic.CreateDynamicView;
import dynamic.MediaAdapter;

import actionsheet.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionInfo;

import audio.AudioManager;

import app.image2.BasePresenter;

import guard.ChatGuard;

/**
 * 用途：发表动态
 */
public class CreateDynamicWidget extends BaseWidget implements CreateDynamicView {

    public RecyclerView recyclerView;
    public EditText contentEdit;           //动态内容
    public TextView wordCountView;         //字数统计
    public MediaAdapter mediaAdapter;      //封面列表填充
    public CreateDynamicPresenter presenter;    //动态操作

    public CreateDynamicWidget(Context context) {
        super(context);
    }

    public CreateDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // Created lazily and reused. MediaAdapter and loadInitialData both depend on this
            // field being set.
            presenter = new CreateDynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before any findViewById call can find its views.
        loadLayout(R.layout.widget_create_dynamic);
        contentEdit = findViewById(R.id.et_content);
        wordCountView = findViewById(R.id.tv_word_length);
        initRecyclerView();
    }

    /**
     * 封面列表
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // A three-column vertical grid, so media items wrap every three.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        // The adapter takes the presenter field as it is at this moment, so getPresenter must
        // already have run.
        recyclerView.setAdapter(mediaAdapter = new MediaAdapter(presenter));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // loadInitialData creates the presenter if it is missing before asking it to load.
        loadInitialData();
    }

    @Override
    public void addViewAction() {
        contentEdit.addTextChangedListener(contentWatcher);
        // The publish tap goes through publish() so the guard and media checks run before the
        // presenter is called.
        setViewOnClick(R.id.tv_publish, v -> publish());
    }

    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count uses the trimmed text, e.g. "  ab " shows 2/100字, and empty or
            // whitespace-only text 0/100字. The 100 is only part of the label and is not enforced
            // here.
            String str = contentEdit.getText().toString().trim();
            if (wordCountView == null) {
                // Without a counter view the count is simply not shown.
                return;
            }
            wordCountView.setText(String.format("%d/100字", str.length()));
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 加载初始数据
     */
    public final void loadInitialData() {
        if (presenter == null) {
            // getPresenter assigns the field, so presenter is non-null by the next line.
            getPresenter();
        }
        presenter.loadData();
    }

    public void publish() {
        if (contentEdit == null) return;

        // When forbidden, the tap is dropped silently with no toast.
        if (ChatGuard.isForbidden()) return;

        String content = contentEdit.getText().toString().trim();

        // Only the media count is checked, so empty text with one photo still reaches
        // presenter.publish("").
        if (presenter.getMediaList().size() == 0) {
            showToast("发动态需图片哦～");
            return;
        }

        presenter.publish(content);
    }

    /********************************************** Presenter 动作处理(刷新/更新) **********************************************/

    @Override
    public void onMediaRemoved(int position) {

    }

    @Override
    public void onMediaEmptyChanged(boolean isEmpty) {
        if (mediaAdapter != null) {
            // The whole grid is redrawn whatever isEmpty is, since items may have been added or
            // removed anywhere.
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded() {

    }

    /**
     * 点击添加位时弹出选择框，否则预览所点的媒体
     */
    @Override
    public void onMediaClick(int position) {
        // A position equal to the list size is the trailing add slot. For example, with 2 items,
        // position 2 opens the sheet, while 0 and 1 preview.
        if (position == presenter.getMediaList().size()) {
            ActionSheetDialog actionSheet = new ActionSheetDialog(getContext(), createPickerItems());
            actionSheet.setItemClickListener(pickerItemListener);
            actionSheet.show();
        } else {
            LocalMedia media = presenter.getMedia(position);
            // If there is no media at this position, nothing happens.
            if (media == null) return;
            // Only the exact MIME type "video/mp4" opens the player; every other type goes to
            // image preview.
            if (TextUtils.equals(media.getMimeType(), "video/mp4")) {
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", media.getPath());
                intent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(intent);
            } else {
                //预览
                PictureSelectUtil.preview(position, presenter.getMediaList());
            }
        }
    }

    /**
     * 创建弹窗选择按钮 （封面类型）
     */
    public List<ActionSheetItem> createPickerItems() {
        List<ActionSheetItem> actionSheetItems = new ArrayList<>();
        // The item order fixes the indices used in pickerItemListener: 0 is camera, 1 is photos,
        // and 2 is cancel, which matches no branch and so does nothing.
        int blackColor = R.color.black_color;
        actionSheetItems.add(new ActionSheetItem("拍照", blackColor));
        actionSheetItems.add(new ActionSheetItem("照片", blackColor));
        actionSheetItems.add(new ActionSheetItem("取消", R.color.other_color));
        return actionSheetItems;
    }

    /**
     * 点选封面弹窗 触发监听
     */
    public ActionSheetDialog.ItemClickListener pickerItemListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int which, ActionSheetItem tag) {
            //拍照 0
            if (which == 0) {
                // The camera is not opened while AudioManager reports that recording is in
                // progress.
                if (AudioManager.getInstance().isRecording()) {
                    return;
                }
                // The camera opens only from the granted callback; the denied and force-denied
                // callbacks do nothing.
                PermissionDialogHelper.getInstance().requestPermissions(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissionsDenied) {
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                    }
                }, true);
            }
            //图片 1
            else if (which == 1) {
                selectImages();
            }
        }
    };

    /**
     * 选择图片
     */
    public final void selectImages() {
        // The remaining slots are the cap minus the current count. For example, if getMaxCount()
        // returns 9 and 4 items are chosen, the picker allows 5; at zero or below it is not
        // opened.
        int maxCount = presenter.getMaxCount() - presenter.getMediaList().size();
        if (maxCount > 0) {
            PictureSelectUtil.selectImage(maxCount, false, false);
        }
    }

    /**
     * 拍摄
     */
    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    private void showPublishError() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    @Override
    public void onPublishFailed() {
        // The error toast is posted 200 ms later on this view instead of immediately.
        postDelayed(() -> showPublishError(), 200);
    }

    @Override
    public void onPublishSuccess(Dynamic data) {
        // The toast is shown through the presenter's view before finish closes the screen.
        presenter.getView().showToast("动态发布成功！");
        finish();
    }

    /**
     * 选择照片/拍摄回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            // Cancelled picks leave the media list and grid untouched.
            return;
        }
        if (requestCode == PictureSelectUtil.REQUEST_IMAGES) {
            // Picked images are appended after the existing items, then the media type is set to
            // 1.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia temp : list) {
                presenter.getMediaList().add(temp);
            }
            //1表示图片
            presenter.setMediaType(1);
        } else if (requestCode == 15) {
            // Request code 15 appends its results in the same way but does not change the media
            // type.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia temp : list) {
                presenter.getMediaList().add(temp);
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            // An empty camera result returns early and skips the redraw below.
            if (list == null || list.size() <= 0) {
                return;
            }
            //只取第一个结果
            LocalMedia localMedia = list.get(0);
            presenter.getMediaList().add(localMedia);
        }
        // Every accepted result reaches this redraw, including request codes that matched no
        // branch and left the list unchanged.
        onMediaEmptyChanged(presenter.getMediaList().isEmpty());
    }
}
