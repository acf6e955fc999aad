/*
 * Collects a new user's profile (nickname, age, optional invitation code and avatar) on a single
 * screen and hands saving and navigation to PerfectInformationPresenter. Clicks go through one
 * shared listener to submitProfile, showAgePicker or pickAvatar, and the picked age and avatar
 * path are written straight into the presenter's User object. The presenter must exist before
 * onCreateContent runs, because that method stores the runtime user in it. onAfterCreate then
 * fills the nickname and avatar and loads the age list that the picker reads.
 */
package com.bratetra.perfectinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.Util;
import com.luck.picture.lib.entity.LocalMedia;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import np.PerfectInformationView;
import np.PerfectInformationPresenter;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

public class PerfectInformationWidget extends BaseWidget implements PerfectInformationView {
    public PerfectInformationPresenter presenter;

    /**
     * Dispatches by view id; both the age row and the age field open the same picker, so either
     * can be tapped.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_change_another_one) {
                presenter.changeAnotherNickname();
            } else if (view.getId() == R.id.btn_finish) {
                submitProfile();
            } else if (view.getId() == R.id.ll_age) {
                showAgePicker();
            } else if (view.getId() == R.id.et_age) {
                showAgePicker();
            } else if (view.getId() == R.id.iv_avatar) {
                pickAvatar();
            }
        }
    };

    public ImageView avatarView;
    public ImageLoaderPresenter imageLoader;
    public EditText nicknameInput;
    public EditText invitationCodeInput;
    public AnsenTextView finishButton;
    public TextView ageView;

    /**
     * Validates the nickname, copies the form into the presenter's user, then picks the save path
     * based on the avatar value.
     */
    public final void submitProfile() {
        // The nickname is trimmed first, so input made only of spaces counts as empty and stops
        // the submit with a toast.
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.nickname_not_null);
            return;
        }
        presenter.getUser().setNickname(nickname);
        // A blank invitation code is skipped, so any code already on the user is left unchanged.
        if (!TextUtils.isEmpty(invitationCodeInput.getText().toString().trim()))
            presenter.getUser().setInvitation_code(invitationCodeInput.getText().toString().trim());
        MLog.i("presenter", presenter.getUser().getAvatar_url());
        if (!TextUtils.isEmpty(presenter.getUser().getAvatar_url())) {
            // A local file path has to be uploaded before the profile is saved
            if (presenter.getUser().getAvatar_url().startsWith("http://") || presenter.getUser().getAvatar_url().startsWith("https://")) {
                presenter.updateUserInfo();
            } else {
                presenter.uploadAvatar();
            }
        } else {
            presenter.updateUserInfo();
        }
    }

    public final void showAgePicker() {
        List<String> ages = presenter.getAges();
        int ageSelectIndex = presenter.getAgeSelectIndex();
        // Nothing is shown until loadAges has given the presenter a list.
        if (ages == null) return;
        SinglePicker<String> picker = new SinglePicker<>(mActivity, ages);
        // An index of -1 means no age has been picked yet, so the wheel starts on the first entry.
        if (ageSelectIndex != -1) {
            picker.setSelectedIndex(ageSelectIndex);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xFFAEAEAE);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xFFE53D3E);
        picker.setPressedTextColor(0xFFE53D3E);
        picker.setTextColor(0xFF333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xFF999999);
        picker.setDividerConfig(new WheelView.DividerConfig()
                .setThick(1f)
                .setColor(0xFF999999)
                .setRatio(0.0f));
        // A pick updates three places together: the visible text, the presenter's stored index
        // (used the next time the picker opens) and the user's age.
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                ageView.setText(item);
                presenter.setAgeSelectIndex(index);
                presenter.getUser().setAge(item);

            }
        });
        picker.show();
        // The submit button is only read after show(); any failure here is logged and only costs
        // the bold styling.
        try {
            TextView submitButton = picker.getSubmitButton();
            submitButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } catch (Exception e) {
            MLog.e("e", e + "");
        }
    }

    /**
     * Keeps the finish button's selected state in step with the nickname: "Tom" selects it, while
     * "" or "   " clears it.
     */
    public TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MLog.d("textWatcher", "beforeTextChanged: " + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MLog.d("textWatcher", "onTextChanged: 144" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself and trims it, instead of using the raw editable that was
            // passed in.
            String nickname = nicknameInput.getText().toString().trim();
            MLog.d("textWatcher", "afterTextChanged: " + nickname);
            if (!TextUtils.isEmpty(nickname)) {
                finishButton.setSelected(true);
            } else {
                finishButton.setSelected(false);
            }
        }
    };

    public PerfectInformationWidget(Context context) {
        super(context);
    }

    public PerfectInformationWidget(Context context, AttributeSet set) {
        super(context, set);
    }

    public PerfectInformationWidget(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(avatarView, clickListener);
        setViewOnClick(R.id.tv_change_another_one, clickListener);
        setViewOnClick(R.id.btn_finish, clickListener);
        setViewOnClick(R.id.ll_age, clickListener);
        setViewOnClick(R.id.et_age, clickListener);
    }

    @Override
    public void setNicknameText(String nickname){
        // An empty nickname leaves the current text alone; otherwise the cursor moves to the end
        // of the new text.
        if(!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
        }
    }

    @Override
    public void goToNextPage() {
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back cannot return
        // to this form after the next page opens.
        mActivity.goTo(presenter.getNextPage(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.finish();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created only once, but a new image loader is built on every call.
        if (presenter == null)
            presenter = new PerfectInformationPresenter(this);
        imageLoader = new ImageLoaderPresenter(-1);
        return presenter;
    }

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    public void submit() {
        submitProfile();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_perfect_information);
        avatarView = this.findViewById(R.id.iv_avatar);
        nicknameInput = this.findViewById(R.id.et_nickname);
        finishButton = this.findViewById(R.id.btn_finish);
        invitationCodeInput = this.findViewById(R.id.et_invitation_code);
        ageView = this.findViewById(R.id.et_age);
        // Without a runtime user the screen closes right away, and none of the later setup runs.
        User user = BaseRuntimeData.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        presenter.setUser(user);
        // Fills in a random starting age so the user always has one, even if the picker is never
        // opened; a result of 0 is replaced with 21. This age is not turned into a picker index,
        // so the stored selection index is left unchanged.
        int randomAge = Util.getRandomInt(18, 60);
        if(randomAge == 0) randomAge = 21;
        ageView.setText("" + randomAge);
        presenter.getUser().setAge(randomAge + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results of an avatar pick (request code 15) are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureSelectUtil.REQUEST_AVATAR) {
            List<LocalMedia> resultMedia = PictureSelectUtil.getSelectResult(data);
            // When several items come back, each one is loaded in turn and the last one's path is
            // the avatar that stays on the user.
            for (LocalMedia localMedia : resultMedia) {
                String url = localMedia.getPath();
                // The compressed file is used when it exists, otherwise the original path.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    url = localMedia.getCompressPath();
                }
                MLog.i("ansen", "图片路径:" + url);
                imageLoader.loadFile(url, avatarView);
                presenter.getUser().setAvatar_url(url);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The watcher is attached before the nickname is set, so the finish button already shows
        // the right state for a prefilled name.
        nicknameInput.addTextChangedListener(nicknameWatcher);
        nicknameInput.setText(presenter.getUser().getNickname());
        nicknameInput.requestFocus();
        nicknameInput.setSelection(nicknameInput.getText().toString().length());
        // Shows the icon_upload_avatar mipmap as the placeholder for the avatar image.
        imageLoader.loadPlaceholder(presenter.getUser().getAvatar_url(), avatarView, R.mipmap.icon_upload_avatar);
        loadAges();
    }

    /**
     * Copies the array_ages string resource into a mutable list for the presenter; the progress
     * indicator wraps work that runs synchronously here.
     */
    public final void loadAges() {
        showProgress();
        String[] ageStrArray = getResources().getStringArray(R.array.array_ages);
        ArrayList<String> ages = new ArrayList<String>(Arrays.asList(ageStrArray));
        presenter.setAges(ages);
        hideProgress();
    }
}
