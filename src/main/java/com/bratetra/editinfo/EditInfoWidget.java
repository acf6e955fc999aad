/*
 * Drives a profile-editing screen: a RecyclerView whose EditInfoAdapter is fed by
 * EditInfoPresenter, with item taps routed by item type to in-place pickers, dialogs, or pages
 * opened through the presenter's navigator. Edits are written into the item itself and into the
 * presenter's map of changed values, and that map later decides whether leaving asks to save.
 * Results from other pages are matched by request code in onActivityResult, applied to the
 * presenter's selected item, and followed by a full adapter refresh. A target given as the page
 * parameter, or by the loaded user info, opens the avatar, album or audio flow once on entry.
 */
package com.bratetra.editinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import cy.AddressPickerDialog;

import app.service.AppServiceLocator;

import dialog.CallbackUtil;
import dialog.ConfirmDialog2;

import gh.EditInfoAdapter;
import gh.EditInfoPresenter;
import gh.EditInfoView;

import callback.ConfirmCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.image2.BasePresenter;

//资料编辑
public class EditInfoWidget extends BaseWidget implements EditInfoView {

    /**
     * Starts true and is cleared by the first handleTargetType call, so at most one target flow
     * opens per widget even though both onAfterCreate and onInfoLoaded call that method.
     */
    public boolean autoOpenPending = true;

    public RecyclerView recyclerView;
    public EditInfoAdapter adapter;
    public EditInfoPresenter presenter;
    public String targetType;
    /**
     * 打开选择头像时的回调
     */
    public ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            pickAvatar();
        }
    };

    /**
     * 关闭资料时弹出提示保存的弹出窗监听器
     */
    public ConfirmDialog2.ConfirmDialogListener dialogListener = new ConfirmDialog2.ConfirmDialogListener() {
        @Override
        public void onConfirm(String action, String action_id) {
            saveChanges();
        }

        @Override
        public void onCancel(String action) {
            finish();
        }

        @Override
        public void onDismiss(String action) {
            CallbackUtil.notifyDismiss(this, action);
        }
    };

    public EditInfoWidget(Context context) {
        super(context);
    }

    public EditInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSetResult() {
        mActivity.setResult();
    }

    /**
     * 保存修改的内容
     */
    public void saveChanges() {
        // Progress is shown on both paths; a modified profile is submitted, while an unmodified
        // one goes straight to exitEdit.
        showProgress();
        if(presenter.isModified()){
            presenter.submitChanges();
        }else {
            presenter.exitEdit();
        }
    }

    public void handleTargetType(String targetType) {
        // Every call after the first returns here, whatever the first call's target was; an empty
        // target on the first call still uses up the flag.
        if (!autoOpenPending) {
            return;
        }
        autoOpenPending = false;
        this.targetType = targetType;
        // Each match clears the field first, so the later checks see an empty string and only one
        // flow opens. For example, "albums" fails the first check, then clears the field and opens
        // the album, so the audio check is skipped.
        if (!TextUtils.isEmpty(targetType) && TextUtils.equals(this.targetType, "avatar")) {
            this.targetType = "";
            showAvatarTip();
        }
        if (!TextUtils.isEmpty(this.targetType) && TextUtils.equals(this.targetType, "albums")) {
            this.targetType = "";
            presenter.navigator().openAlbum();
        }
        if (!TextUtils.isEmpty(this.targetType) && TextUtils.equals(this.targetType, "audio")) {
            this.targetType = "";
            presenter.navigator().openAudioTag();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first request; later calls return the same instance, which the rest of
        // the widget reads through the field.
        if (presenter == null) {
            presenter = new EditInfoPresenter(this);
        }
        return presenter;
    }

    /**
     * 弹出的里面的选项
     */
    public void showSinglePicker(final int selectIndex, final EditInfoB item) {
        // Items that cannot be selected, or whose key gets no options from the presenter, open no
        // picker.
        if (!item.canSelect()) {
            return;
        }
        final List<String> options = presenter.getOptions(item.getKey());
        if (options == null || options.isEmpty()) {
            return;
        }
        SinglePicker<String> picker = new SinglePicker<>(mActivity, options);
        int index = findSelectedIndex(options, item);
        // -1 means the current value is not among the options, so the wheel starts at the first
        // entry instead.
        if (index != -1) {
            picker.setSelectedIndex(index);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xfff8458c);
        picker.setPressedTextColor(0xfff8458c);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setDividerConfig(new WheelView.DividerConfig().setThick(1f).setColor(0xff999999).setRatio(0f));
        // A pick updates the item text, redraws only that row, and records the option under the
        // item's key as a pending change.
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String option) {
                item.setContent(option);
                adapter.refresh(selectIndex);
                presenter.getChangedValues().put(item.getKey(), option);
            }
        });
        picker.show();
        // The submit button can only be styled after show(); any exception raised while styling it
        // is logged and not rethrown.
        try {
            TextView button = picker.getSubmitButton();
            Typeface face = Typeface.defaultFromStyle(Typeface.BOLD);
            button.setTypeface(face);
        } catch (Exception e) {
            MLog.e("e", "" + e);
        }
    }

    /**
     * 选择的文本的下标
     */
    public int findSelectedIndex(List<String> options, EditInfoB item) {
        // Tries the current content first, then the default value, and returns 0 when both are
        // empty; indexOf gives -1 when the text is absent. For options [A, B]: content B gives 1,
        // content C gives -1, and empty content with default A gives 0.
        if (!TextUtils.isEmpty(item.getContent())) {
            return options.indexOf(item.getContent());
        } else if (!TextUtils.isEmpty(item.getDefaultValue())) {
            return options.indexOf(item.getDefaultValue());
        } else {
            return 0;
        }
    }

    //选择头像
    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    /**
     * 显示地址选择器
     */
    @Override
    public void showAddressPicker(final int index, final EditInfoB item) {
        // The picker opens on the loaded user's current hometown.
        AddressPickerDialog addressPicker = new AddressPickerDialog(getActivity(), this.presenter.getUserInfo().getHometown());
        addressPicker.setLineSpaceMultiplier(3f);
        addressPicker.setDividerColor(0xffaeaeae);
        addressPicker.setCancelVisible(false);
        addressPicker.setPressedTextColor(0xfff8458c);
        addressPicker.setSubmitTextColor(0xfff8458c);
        addressPicker.setTextColor(0xff333333);
        addressPicker.setTopLineVisible(true);
        addressPicker.setTopLineColor(0xff999999);
        addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province,
                                        City city, County county) {
                // Province and city names are joined with a space, each is stored as its own
                // change, and the county is ignored. Province X with city Y gives "X Y"; a missing
                // province with city Y gives " Y", trimmed to "Y"; both missing gives an empty
                // string.
                String newAddress = "";
                if (province != null) {
                    newAddress = province.getName();
                    presenter.getChangedValues().put("province_name", province.getName());
                }
                if (city != null) {
                    newAddress += " " + city.getName();
                    presenter.getChangedValues().put("city_name", city.getName());
                }
                item.setContent(newAddress.trim());
                adapter.refresh(index);
            }
        });
        addressPicker.show();
    }


    public User getUser() {
        return this.presenter.getUser();
    }

    @Override
    public void onInfoLoaded() {
        // Once info arrives the adapter cache is cleared and the user info's open value is offered
        // as a target; it acts only if onAfterCreate has not already used up autoOpenPending.
        adapter.clearCache();
        handleTargetType(presenter.getUserInfo().getOpen());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // With no selected item, every branch is skipped, including the final refresh.
        if (presenter.getSelectedItem() == null) {
            return;
        }
        // Comma-separated text becomes the tag list, and the trimmed raw string is stored as the
        // change only when the item has tag data; an empty string gives an empty list.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra("str");
            List<String> texts = new ArrayList<>();
            if (!TextUtils.isEmpty(str)) {
                texts.addAll(Arrays.asList(str.split(",")));
            }
            if (presenter.getSelectedItem().getTagData() != null) {
                presenter.getSelectedItem().getTagData().setList(texts);
                presenter.getChangedValues().put(presenter.getSelectedItem().getKey(), str.trim());
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 16 || requestCode == 17 || requestCode == 19)) {
            String str = data.getStringExtra("str");
            presenter.getSelectedItem().setContent(str);
            presenter.getChangedValues().put(presenter.getSelectedItem().getKey(), str);
            MLog.i("wangys", str + "-------" + presenter.getSelectedItem().getKey());
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureSelectUtil.REQUEST_AVATAR) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);

            // For each picked media item, the compressed path replaces the plain one when it is non-empty;
            // the picture is uploaded and its URL kept as the change.
            for (LocalMedia localMedia : selectList) {
                String path = localMedia.getPath();
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                }
                MLog.i("ansen", "图片路径:" + path);
                presenter.getSelectedItem().setContent(path);
                presenter.uploadPicture(presenter.getSelectedItem().getKey(), path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            // After a user fetch returns a non-null user, the list is refreshed again 50 ms later,
            // in addition to the immediate refresh at the end of this method.
            AppServiceLocator.getUserApi().getUserInfo(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User object) {
                    if (object != null) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.refresh(presenter.getItems());
                            }
                        }, 50);
                    }
                }
            });
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.REQUEST_CAMERA) {
            // Camera results follow the same path choice and upload as album picks, without the
            // path log.
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia : selectList) {
                String path = localMedia.getPath();
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                }
                presenter.getSelectedItem().setContent(path);
                presenter.uploadPicture(presenter.getSelectedItem().getKey(), path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            // This code reloads everything through the presenter instead of applying a returned
            // value.
            presenter.refresh();
        }
        // Runs for every request and result code once a selected item exists, including results
        // that are not RESULT_OK.
        adapter.refresh(presenter.getItems());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The page parameter is read before refresh; a non-empty one is handled here and uses up
        // autoOpenPending, so a later onInfoLoaded does not open a second flow.
        targetType = getParamStr();
        presenter.refresh();
        if (!TextUtils.isEmpty(targetType)) {
            handleTargetType(targetType);
        }
        adapter = new EditInfoAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // The cached flag defaults to true and position 0 needs no scroll, so the list scrolls
        // only for a positive saved position and a flag that is not false.
        Boolean autoScroolPosition = (Boolean) presenter.getCache().get("AutoScroolPosition", true);
        if (autoScroolPosition != null && autoScroolPosition && presenter.getScrollPosition() > 0) {
            recyclerView.scrollToPosition(presenter.getScrollPosition());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_editinfo);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always passes through the unsaved-changes check instead of
        // closing the page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkUnsavedAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void checkUnsavedAndExit() {
        // Any change, or a new hometown, asks about saving; otherwise back closes the page directly.
        if (!presenter.getChangedValues().isEmpty() || presenter.isHometownChanged()) {
            showSaveConfirm();
        } else {
            finish();
        }
    }

    public void showSaveConfirm() {
        // The "save_info" action tags this prompt, and dialogListener receives the result of the
        // confirm, cancel and dismiss buttons.
        ConfirmDialog2 dialog = new ConfirmDialog2(getContext(),getString(R.string.confirm_editinfo), "save_info", dialogListener);
        dialog.setButtonColor(getContext().getResources().getColor(R.color.fjkyh_end_color));
        dialog.setButtonText(getString(R.string.save));
        dialog.show();
    }

    @Override
    public void onPause() {
        MLog.i("shizhe","onPause");
        // The adapter is only built in onAfterCreate, hence the null check; players are stopped
        // before the base pause runs.
        if (adapter != null) {
            adapter.stopPlayers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onItemClick(int index) {
        EditInfoB item = presenter.getItem(index);
        // A null item is ignored.
        if (item == null){
            return;
        }
        // Type 3 branches on the item's kind: nickname, monologue and occupation open their pages,
        // hometown goes to the presenter, and any other type 3 item uses the in-place single
        // picker.
        if (item.getType() == 3) {
            if (item.isNickName()) {
                this.presenter.navigator().openNickName(item.getContent());
            } else if (item.isMonologue()) {
                this.presenter.navigator().openMonologue(item.getContent());
            } else if (item.isOccupation()) {
                // The user info is cached under a temporary key before the occupation page opens.
                this.presenter.getCache().put("edituser_occupation_tmp", this.presenter.getUserInfo());
                this.presenter.navigator().openOccupation();
            } else if (item.isHomeTown()) {
                handleHometownEdit(index, item);
            } else {
                showSinglePicker(index, item);
            }
        } else if (item.getType() == 4) {
            openEditPage(index, item);
        } else if (item.getType() == 5) {
            showAvatarTip();
        } else if (item.getType() == 2) {
            this.presenter.navigator().openAudioTag();
        } else if (item.getType() == 6) {//处理其他修改
            // Type 6 records the item's current content as a change without opening anything.
            presenter.getChangedValues().put(item.getKey(), item.getContent());
        } else if (item.getType() == 7) {//封面视频
            // Status 1 or -1 opens the cover video page, 0 shows an under-review toast, and any
            // other status does nothing.
            if (presenter.getCoverVideoInfo().getCover_video_status() == 1 || presenter.getCoverVideoInfo().getCover_video_status() == -1) {
                this.presenter.navigator().openCoverVideo();
            } else if (presenter.getCoverVideoInfo().getCover_video_status() == 0) {
                showToast("审核中");
            }
        }else if (item.getType()==8){
            this.presenter.navigator().openAlbum();
        }
    }

    public void openEditPage(int index, EditInfoB item) {
        // The item and the user info are cached under temporary keys for the tag page to read; the
        // index is not used.
        presenter.getCache().put("edit_info_tmp", item);
        presenter.getCache().put("edituser_option_tmp",presenter.getUserInfo());
        presenter.navigator().openTag();
    }

    /**
     * 处理家乡的修改
     */
    public final void handleHometownEdit(int index, EditInfoB item) {
        // Without loaded user info, a hometown tap does nothing.
        if (this.presenter.getUserInfo() == null) {
            return;
        }
        this.presenter.handleHometown(index, item);
    }


    public final void showAvatarTip() {
        // Each call builds a new dialog: album goes through confirmListener to pickAvatar, camera
        // opens the camera, and both results return through onActivityResult.
        AvatarTipDialog avatarTipDialog = new AvatarTipDialog(mActivity);
        avatarTipDialog.setConfirmListener(confirmListener);
        avatarTipDialog.setCameraListener(new AvatarTipDialog.CameraListener() {
            @Override
            public void onCamera() {
                PictureSelectUtil.openCamera();
            }
        });
        avatarTipDialog.show();
    }
}
