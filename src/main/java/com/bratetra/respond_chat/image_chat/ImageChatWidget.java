/*
 * Lets the user upload one image for a reply entry, chosen by a 1-based index passed as the widget
 * parameter. onAfterCreate shows either the edit layout or the completed layout with the stored
 * image, depending on the entry's status and its re-upload flag. The upload button's selected
 * state tells uploadClickListener whether to open the picker or only show a toast. The picker or
 * camera result comes back through onActivityResult, which hands the media to the presenter;
 * onUploadSuccess then shows a toast and closes. resetUpload follows the same rules as the audio
 * widget's reRecord.
 */
package com.bratetra.respond_chat.image_chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Respond;
import com.app.util.PictureSelectUtil;
import com.bratetra.editinfo.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import listener.OnViewClickListener;

import java.util.List;

import app.image2.BasePresenter;

import qi.ImageChatPresenter;
import qi.ImageChatView;

import zh.ChatCallBack;

public class ImageChatWidget extends BaseWidget implements ImageChatView {

    /**
     * Created lazily in getPresenter; the other methods dereference it without a null check.
     */
    public ImageChatPresenter presenter;
    public RelativeLayout editLayout;
    public AnsenRelativeLayout completeLayout;
    /**
     * Its selected state serves as the "uploaded, awaiting review" flag that uploadClickListener
     * reads.
     */
    public AnsenTextView uploadButton;
    public TextView tipText;
    public ChatCallBack callBack;

    public ImageChatWidget(Context context) {
        super(context);
    }

    public ImageChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_upload, uploadClickListener);
    }

    @Override
    public void onUploadSuccess() {
        //提交成功回调
        presenter.getDataStore().showToast("提交成功! 正在审核中");
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ImageChatPresenter(this);
        }
        return presenter;
    }

    public final void selectImage() {
        // The result comes back through onActivityResult with the PictureConfig.CHOOSE_REQUEST
        // code.
        PictureSelectUtil.selectImage(1, true, false,
                true, PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and camera results are handled the same way; results that are not OK, or carry
        // other request codes, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> tempList = PictureSelectUtil.getSelectResult(data);
            presenter.uploadImage(tempList);
        }else if(resultCode == Activity.RESULT_OK && requestCode == PictureConfig.REQUEST_CAMERA){
            List<LocalMedia> tempList = PictureSelectUtil.getSelectResult(data);
            presenter.uploadImage(tempList);
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        String index = getParamStr();

        presenter.setIndex(index);

        Respond data = presenter.getRespondInfo()
                .getRespond_message().get(Integer.parseInt(index) - 1);

        presenter.setRespond(data);

        if (data != null) {
            // callBack is used without a null check, so setCallBack must come before
            // onAfterCreate.
            callBack.setContent(data.getContent());
            // Status 0, or a flagged entry, opens edit mode with the button unselected. Any other
            // status shows the stored image. For example, with status 1 the audit tag and the
            // selected button are visible, so a tap only shows a toast. With status 2 both are
            // hidden.
            if (data.getStatus() == 0 || data.isResultUpload()) {
                completeLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                setSelected(R.id.tv_upload, false);
            } else {
                editLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                // This branch expects getDetail() to be non-null, because the detail content is
                // the image address.
                displayImageWithCacheable(R.id.iv_img_chat, data.getDetail().getContent(), -1);
                //是否为待审核
                setVisibility(R.id.tv_audit, data.getStatus() == 1 ? View.VISIBLE : View.GONE);
                setSelected(R.id.tv_upload, true);
                setVisibility(R.id.tv_upload, data.getStatus() == 1 ? View.VISIBLE : View.GONE);
                callBack.setButtonText("重新上传");
            }
        }
        // String.format gets no arguments here, so the HTML goes through unchanged before
        // Html.fromHtml styles the two colored lines.
        tipText.setText(Html.fromHtml(String.format("<font color=\"#666666\">小提示:</font><br/>" +
                "<font color=\"#FF2067\">脸、腰、腿，臀等很多有吸引力力的部位都<br/>能让异性注意到你哦~</font>")));
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_image_chat);
        editLayout = findViewById(R.id.rl_edit);
        completeLayout = findViewById(R.id.rl_complete);
        uploadButton = findViewById(R.id.tv_upload);
        tipText = findViewById(R.id.tv_tip);
    }

    public OnViewClickListener uploadClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Selected is set only in the completed, under-review state set up by onAfterCreate.
            if (uploadButton.isSelected()) { // 已上传，正在审核
                showToast("正在审核中");
            } else {
                selectImage();
            }
        }
    };

    public void resetUpload() {
        // Entries under review (status 1) cannot be reset.
        if (presenter.getRespond().getStatus() == 1) {
            showToast("该条常用回复语正在审核中，暂时无法重新上传");
            return;
        }
        // Fixed-type entries switch back to the edit layout in place and clear the button text.
        if (presenter.getRespond().isFixed_type()) {
            //修改后重新编辑，还原控件
            editLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
            setSelected(R.id.tv_upload, false);
            setVisibility(R.id.tv_upload, View.VISIBLE);
            if (callBack != null)
                callBack.setButtonText("");
        } else {
            // Other entries are flagged for re-upload, which makes onAfterCreate open edit mode
            // next time; the data store is told, and the widget closes.
            presenter.getRespondInfo().getRespond_message().get(Integer.parseInt(presenter.getIndex()) - 1).setResultUpload(true);
            presenter.getDataStore().onResultUpload(presenter.getIndex());
            finish();
        }
    }

    public void setCallBack(ChatCallBack callBack) {
        this.callBack = callBack;
    }
}
