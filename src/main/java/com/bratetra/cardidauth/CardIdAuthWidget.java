/*
 * Lets the user pick two photos, which the code calls hold and avatar, and upload them together.
 * Tapping either image view opens a picker with its own request code. onActivityResult decodes the
 * chosen file into a bitmap, shows it, stores its path and reveals that photo's succeed marker.
 * The commit button becomes selected once both markers are visible. submitUpload checks the
 * photos, uploads both through the presenter and hands the result string to openCardIdNum. The
 * bitmaps are released when replaced and again on destroy.
 */
package com.bratetra.cardidauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.ImageUtil;
import com.app.util.PictureSelectUtil;
import com.bratetra.realnameauth.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.realname.RealNameAuthPresenter;
import app.realname.IdCardUploadView;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.image2.BasePresenter;

import callback.AudioCallback;
import download.DownloadCallback;
import popup.TipPopupDialog;

/**
 * 真实姓名验证
 */
public class CardIdAuthWidget extends BaseWidget implements IdCardUploadView {

    public ImageView holdImageView;
    public ImageView avatarImageView;
    /**
     * These two markers' visibility, not the stored paths, decides whether the commit button is
     * selected.
     */
    public ImageView avatarUploadSucceedView;
    public ImageView holdUploadSucceedView;

    /**
     * Created lazily in getPresenter. The click handlers and submitUpload read this field
     * directly, so getPresenter must have run before the first tap.
     */
    public RealNameAuthPresenter presenter;

    /**
     * Each bitmap is paired with the path it was decoded from. submitUpload requires both to be
     * set, and a bitmap is released before it is replaced.
     */
    public Bitmap holdBitmap;
    public String holdImagePath;

    public Bitmap avatarBitmap;
    public String avatarImagePath;


    public CardIdAuthWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardIdAuthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardIdAuthWidget(Context context) {
        super(context);
    }

    /**
     * Routes taps by view id. Each photo view opens the picker with its own request code, 23 for
     * hold and 24 for avatar, and onActivityResult checks that code to tell the two photos apart.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_commit) {
                submitUpload();
            } else if (id == R.id.tv_online_service) {
                presenter.getDataStore().openOnlineService(2);
            } else if (id == R.id.iv_hold_identity_authentication) {
                selectPicture(23);

            } else if (id == R.id.iv_identity_authentication_avatar) {
                selectPicture(24);
            }

        }
    };

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_realname_auth_verify);

        // Html.fromHtml renders the markup in the string resource instead of showing the tags as
        // text.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.realname_auth_online)));
        holdImageView = findViewById(R.id.iv_hold_identity_authentication);
        avatarImageView = findViewById(R.id.iv_identity_authentication_avatar);
        avatarUploadSucceedView = findViewById(R.id.iv_upload_succeed);
        holdUploadSucceedView = findViewById(R.id.iv_hold_upload_succeed);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // All four clickable views share one listener, which tells them apart by view id.
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        setViewOnClick(R.id.iv_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.iv_identity_authentication_avatar, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RealNameAuthPresenter(this);
        }
        return presenter;
    }

    public void selectPicture(int requestCode) {
        PictureSelectUtil.selectImage(1, true, false, true, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, changes nothing, so the previous photo and
        // markers stay as they were.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);

            // If several media come back, each one replaces the last and the final one wins.
            // Releasing the old bitmap first keeps only one decoded hold image in memory.
            for (LocalMedia media : medias) {
                ImageUtil.releaseBitmap(holdBitmap);
                holdBitmap = ImageUtil.getRightBitmap(media.getPath());
                holdImageView.setImageBitmap(holdBitmap);
                holdImagePath = media.getPath();

                // The marker is shown before both markers are read. The commit button is selected
                // only once each photo has been picked; for example, picking hold first leaves the
                // button unselected until the avatar follows.
                setVisibility(R.id.iv_hold_upload_succeed, View.VISIBLE);
                if ((holdUploadSucceedView.getVisibility() == View.VISIBLE) &&
                        (avatarUploadSucceedView.getVisibility() == View.VISIBLE)) {
                    setSelected(R.id.tv_commit, true);
                } else {
                    setSelected(R.id.tv_commit, false);
                }
            }
        } else if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);

            for (LocalMedia media : medias) {
                // Same steps as the hold branch, applied to the avatar fields and the
                // iv_upload_succeed marker.
                ImageUtil.releaseBitmap(avatarBitmap);
                avatarBitmap = ImageUtil.getRightBitmap(media.getPath());
                avatarImageView.setImageBitmap(avatarBitmap);
                avatarImagePath = media.getPath();

                setVisibility(R.id.iv_upload_succeed, View.VISIBLE);

                if ((holdUploadSucceedView.getVisibility() == View.VISIBLE) &&
                        (avatarUploadSucceedView.getVisibility() == View.VISIBLE)) {
                    setSelected(R.id.tv_commit, true);
                } else {
                    setSelected(R.id.tv_commit, false);
                }

            }
        }
    }

    /**
     * The hold photo is checked before the avatar, so only the first missing one is reported. On
     * success both photos are uploaded and their URLs go out as one string, "holdUrl,avatarUrl",
     * and the widget closes.
     */
    public void submitUpload() {
        if (TextUtils.isEmpty(holdImagePath) || holdBitmap == null) {
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }

        if (TextUtils.isEmpty(avatarImagePath) || avatarBitmap == null) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        showProgress();
        // The list order, hold then avatar, matches the order CardIdNumWidget reads from its
        // comma-split parameter. The progress shown above is hidden only inside onComplete.
        presenter.uploadFiles(Arrays.asList(holdImagePath, avatarImagePath), "id_card", new DownloadCallback() {
            @Override
            public void onComplete(String urls, AudioCallback data) {
                hideProgress();
                presenter.getDataStore().openCardIdNum(urls);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The checks skip a bitmap that was never picked or is already recycled. Both are released
        // before super.onDestroy runs.
        if (holdBitmap != null && !holdBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(holdBitmap);
        }

        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(avatarBitmap);
        }
        super.onDestroy();
    }

    @Override
    public void showUploadResult(UploadIdCard uploadIdCard) {
        if (uploadIdCard.getError_code() == -1) {
            showToast(uploadIdCard.getError_reason());
            return;
        }

        TipPopup tipPopup = new TipPopup();
        tipPopup.setContent(uploadIdCard.getError_reason());
        tipPopup.setShow_close(false);
        tipPopup.setIcon("");
        List<Button> buttons = new ArrayList<Button>();
        Button button = new Button();
        button.setClient_url("app://main/home");
        button.setStyle("background");
        button.setContent("确定");
        buttons.add(button);
        tipPopup.setButtons(buttons);

        new TipPopupDialog(getContext(), tipPopup).show();
    }
}
