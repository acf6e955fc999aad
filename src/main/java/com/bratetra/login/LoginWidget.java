/*
 * Runs the login screen: it inflates the layout, binds the views, starts in the male state, and
 * then either asks for privacy consent or warms up pre-login at once. One shared click listener
 * handles every tap. On each tap it first sets gender from the male icon, then runs one-key phone
 * login, WeChat login, phone-number login or an agreement toggle. The three login actions first
 * require the agreement checkbox, and one-key and WeChat also require a stored consent flag.
 * Success ends in onLoginSuccess, which opens the next screen and finishes. onAfterCreate and the
 * listeners use presenter directly, so getPresenter must have created it before them.
 */
package com.bratetra.login;

import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import app.service.ServiceLocator;

import app.login.LoginCallback;
import app.login.LoginHelper;
import app.login.LoginManager;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import download.DownloadCallback;

import callback.AudioCallback;

import app.observer.AccountManager;

import listener.OnViewClickListener;

import wechat.WeChatApi;

import presenter.LoginPresenter;
import presenter.LoginView;

import dialog.GenderSelectDialog;

/**
 *
 登录
 */
public class LoginWidget extends BaseWidget implements LoginView {

    /**
     * Displays the value drawn by refreshRandomNumber, which changes on each gender tap.
     */
    public AnsenTextView numberText;
    /**
     * The selected state of this icon is what the click listener reads to derive gender;
     * femaleIcon is always set to the opposite.
     */
    public AnsenImageView maleIcon;
    public AnsenImageView femaleIcon;
    public AnsenTextView phoneLoginText;
    public AnsenImageView phoneLoginIcon;
    public AnsenImageView wechatLoginIcon;
    public TextView agreementText;
    // 选择协议
    public RelativeLayout agreementLayout;
    /**
     * Its selected state is the agreement consent gate checked before phone, WeChat and one-key
     * login.
     */
    public AnsenImageView agreementCheck;
    /**
     * Visible only when shouldShowGuide is true; its selected state follows the female choice
     * (true for female, false for male).
     */
    public AnsenImageView guideIcon;
    public AnsenTextView maleText;
    public AnsenTextView femaleText;
    /**
     * Each unselected text is shown exactly when the matching selected text is hidden, so each
     * gender shows one of the two at a time.
     */
    public AnsenTextView maleUnselectedText;
    public AnsenTextView femaleUnselectedText;
    /**
     * Null until the first click, because it is only assigned at the top of clickListener.
     */
    public String gender ;// 男：1 ；女：0
    /**
     * Created lazily by loginWithWeChat and reused on later WeChat logins.
     */
    public WeChatApi wechatApi;
    /**
     * Created lazily by getPresenter.
     */
    public LoginPresenter presenter;

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before the findViewById calls below, or they cannot resolve
        // the ids.
        loadLayout(R.layout.widget_login);
        this.numberText = findViewById(R.id.tv_number);
        this.maleIcon = findViewById(R.id.iv_nan);
        this.femaleIcon = findViewById(R.id.iv_nv);
        this.phoneLoginText = findViewById(R.id.tv_phone_login);
        this.phoneLoginIcon = findViewById(R.id.iv_phone_login);
        this.wechatLoginIcon = findViewById(R.id.iv_wechat_login);
        this.agreementText = findViewById(R.id.tv_agreement);
        this.agreementLayout = findViewById(R.id.rl_agreement);
        this.agreementCheck = findViewById(R.id.iv_agreement);
        this.guideIcon = findViewById(R.id.iv_guide);
        this.maleText = findViewById(R.id.tv_nan);
        this.femaleText = findViewById(R.id.tv_nv);
        this.maleUnselectedText = findViewById(R.id.tv_nan_un);
        this.femaleUnselectedText = findViewById(R.id.tv_nv_un);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Draws the first number for the male default, matching the selection applied just below.
        refreshRandomNumber(1);
        this.maleIcon.setSelected(true);
        this.maleText.setVisibility(VISIBLE);
        this.maleUnselectedText.setVisibility(GONE);
        this.femaleIcon.setSelected(false);
        this.femaleText.setVisibility(GONE);
        this.femaleUnselectedText.setVisibility(VISIBLE);
        if (shouldShowGuide()) {
            this.guideIcon.setVisibility(VISIBLE);
            this.guideIcon.setSelected(false);
        } else {
            this.guideIcon.setVisibility(GONE);
        }
        // If the presenter says agreement is not required, the box starts ticked, so the
        // click-listener gate passes without a tap.
        if (!presenter.isAgreementRequired()){
            this.agreementCheck.setSelected(true);
        }
        // 检查并显示隐私政策弹窗
        if (!SPManager.getInstance().getBoolean("hasagree_privacy_policy", false)) {
            // Without stored consent, pre-login warm-up is deferred until the dialog's confirm
            // stores the flag.
            showPrivacyDialog();
        } else {
            LoginManager.getInstance().warmUpPreLogin(); // 预热
        }

    }

    @Override
    public void addViewAction() {
        // Every tappable view shares one listener, which dispatches by view id.
        this.phoneLoginText.setOnClickListener(this.clickListener);
        this.wechatLoginIcon.setOnClickListener(this.clickListener);
        this.maleIcon.setOnClickListener(this.clickListener);
        this.femaleIcon.setOnClickListener(this.clickListener);
        this.phoneLoginIcon.setOnClickListener(this.clickListener);
        this.agreementLayout.setOnClickListener(this.clickListener);
        this.agreementText.setOnClickListener(this.clickListener);

        // Marks two 《…》 ranges in the agreement text: the first pair links to the user agreement
        // and the last pair to the privacy policy. If the string has no 《, indexOf returns -1, and
        // setSpan rejects a negative start.
        SpannableString msp = new SpannableString(getString(R.string.login_express_agreement));
        // The +1 makes the exclusive end index cover the closing 》. In "x《A》y", the start is 1 and
        // the end is 4, which spans 《A》.
        msp.setSpan(userAgreementSpan, msp.toString().indexOf("《"), msp.toString().indexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E")), msp.toString().indexOf("《"),
                msp.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf picks the final bracket pair. With two pairs, this separates the privacy
        // span from the user-agreement span.
        msp.setSpan(privacyPolicySpan, msp.toString().lastIndexOf("《"),
                msp.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E")), msp.toString().lastIndexOf("《"),
                msp.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (this.agreementText != null) {
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without
            // it, the spans only change appearance.
            this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            this.agreementText.setText(msp);
        }
    }

    /**
     * 判断是否显示引导
     * true：显示
     */
    public final boolean shouldShowGuide() {
        AuthVersion authVersion = ServiceLocator.activityNavigator().getValue("auth_version", false);
        // Shows the guide only when an auth_version value exists, it is not flagged as an auth
        // version, and active_num is below 2. For example, 1 shows it, while 2 or a null value
        // hides it.
        return authVersion != null && !authVersion.isIs_auth_version()  && authVersion.getActive_num() < 2;
    }

    /**
     * Opened only when the user switches from male to female. The listener has already applied the
     * female state before this dialog returns.
     */
    public final void showSexDialog() {
        GenderSelectDialog dialog = new GenderSelectDialog(getContext(), false);
        dialog.setListener(new GenderSelectDialog.GenderSelectListener() {
            @Override
            public void cancel() {
                // Cancel restores the male views and guide state, but does not redraw the number,
                // so the female draw stays on screen.
                maleIcon.setSelected(true);
                maleText.setVisibility(VISIBLE);
                maleUnselectedText.setVisibility(GONE);
                femaleIcon.setSelected(false);
                femaleText.setVisibility(GONE);
                femaleUnselectedText.setVisibility(VISIBLE);
                if (shouldShowGuide()) {
                    guideIcon.setVisibility(VISIBLE);
                    guideIcon.setSelected(false);
                } else {
                    guideIcon.setVisibility(GONE);
                }
            }

            // Confirm and close leave the female selection already applied by the listener.
            @Override
            public void confirm() {

            }

            @Override
            public void close() {

            }
        });
        dialog.show();
    }



    /**
     * 计算并显示随机数字
     */
    public final void refreshRandomNumber(int sex) {
        int number;
        // Both sex branches take the same draw, so the sex argument does not change the value or
        // the text set below.
        int base = Util.getRandomInt(5000, 10000);
        if (sex == 1) { // 男
            number = base;
        } else { // 女或默认值
            number = base;
        }

        // Replaces a 0 result with a fixed fallback so the display never shows 0.
        if (number == 0) {
            number = 4353;
        }

        if (sex == 1) {
            this.numberText.setText(String.valueOf(number));
        } else {
            this.numberText.setText(String.valueOf(number));
        }
    }


    /**
     * Consent is persisted only on confirm, so onAfterCreate and later clicks show this dialog
     * again until the user agrees.
     */
    public final void showPrivacyDialog() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(getContext());
        dialog.setListener(new PrivacyPolicyDialog.Listener() {
            @Override
            public void onConfirm() {
                // Pre-login warm-up is started before the consent flag is written.
                LoginManager.getInstance().warmUpPreLogin(); // 立即预热
                SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
            }

            @Override
            public void onCancel() {
                // Declining the privacy policy closes the login screen entirely.
                finish();
            }
        });
        dialog.show();
    }



    /**
     * gender is read from maleIcon before any branch runs, so it reflects the state before this
     * tap. Tapping the female icon while male is selected sets "1", which that branch does not
     * use.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (maleIcon.isSelected()) {
                gender = "1"; // 男
            } else{
                gender = "0";
            }
            // 一键登录
            if (id == R.id.tv_phone_login) {
                // Without agreement: show a toast, shake the agreement row and vibrate for 400 ms,
                // with no login attempt.
                if (!agreementCheck.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            MLog.i("animations","start");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MLog.i("animations","end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            MLog.i("animations","jin");
                        }
                    });
                    // The row is looked up by id again; it is the same view as agreementLayout.
                    findViewById(R.id.rl_agreement).startAnimation(shake);
                    //开启震动
                    vibrate( 400,getContext());
                } else {
                    // 检查并显示隐私政策弹窗
                    if (!SPManager.getInstance().getBoolean("hasagree_privacy_policy", false)) {
                        // After the dialog is confirmed, the user must tap again, because
                        // onConfirm stores consent but does not start login.
                        showPrivacyDialog();
                    } else {
                        // Both agreement and consent are in place, so one-key login starts with
                        // the gender set above.
                        startAuthLogin();
                    }
                }
            }
            // 微信登录
            else if (id == R.id.iv_wechat_login) {
                if (!agreementCheck.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            MLog.i("animations","start");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MLog.i("animations","end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            MLog.i("animations","jin");
                        }
                    });
                    findViewById(R.id.rl_agreement).startAnimation(shake);
                    //开启震动
                    vibrate(400, getContext());
                    // Returning here stops the WeChat flow; the consent check below does the same.
                    return;
                }

                // 检查并显示隐私政策弹窗
                if (!SPManager.getInstance().getBoolean("hasagree_privacy_policy", false)) {
                    showPrivacyDialog();
                    return;
                }

                // The current gender is stored in the navigator extras before WeChat authorization
                // starts.
                ServiceLocator.activityNavigator().setExtra("weixin_login_sex", gender);
                loginWithWeChat();
            }
            // 关闭
            else if (id == R.id.iv_close) {
                // Finishes the login screen.
                finish();
            }
            // 选男
            else if (id == R.id.iv_nan) {
                maleIcon.setSelected(true);
                maleText.setVisibility(VISIBLE);
                maleUnselectedText.setVisibility(GONE);
                femaleIcon.setSelected(false);
                femaleText.setVisibility(GONE);
                femaleUnselectedText.setVisibility(VISIBLE);
                if (shouldShowGuide()) {
                    guideIcon.setVisibility(VISIBLE);
                    guideIcon.setSelected(false);
                } else {
                    guideIcon.setVisibility(GONE);
                }
                // A new number is drawn even when male was already selected.
                refreshRandomNumber(1); // 男
            }
            // 选女
            else if (id == R.id.iv_nv) {
                // The dialog appears only on the change from male to female. Tapping female again
                // just redraws the number.
                if (!femaleIcon.isSelected()){
                    //未选中女时才弹出
                    showSexDialog();
                }
                // The selection is applied immediately, without waiting for the dialog; the
                // dialog's cancel reverts it to male.
                femaleIcon.setSelected(true);
                femaleText.setVisibility(VISIBLE);
                femaleUnselectedText.setVisibility(GONE);
                maleIcon.setSelected(false);
                maleText.setVisibility(GONE);
                maleUnselectedText.setVisibility(VISIBLE);
                if (shouldShowGuide()) {
                    guideIcon.setVisibility(VISIBLE);
                    guideIcon.setSelected(true);
                } else {
                    guideIcon.setVisibility(GONE);
                }
                refreshRandomNumber(0); // 女
            }
            // 手机号登录
            else if (id == R.id.iv_phone_login) {

                // Same agreement gate as the other logins, but this path does not check the
                // privacy-consent flag.
                if (!agreementCheck.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            MLog.i("animations","start");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MLog.i("animations","end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            MLog.i("animations","jin");
                        }
                    });
                    findViewById(R.id.rl_agreement).startAnimation(shake);
                    //开启震动
                    vibrate(400, getContext());
                    return;
                }
                // 跳转到手机号登录界面
                presenter.getDataStore().openPhoneLogin(gender);
            }
            // 选择协议
            else if (id == R.id.rl_agreement) {
                // The row and the text toggle the checkbox in the same way.
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
            }
            // 选择协议
            else if (id == R.id.tv_agreement) {
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
            }
        }
    };

    public void  vibrate(int milliseconds, Context context) {
        // Fetches the system vibrator and runs it for the given milliseconds; the int widens to
        // the long parameter.
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    // 微信授权回调
    public DownloadCallback wechatCallback = new DownloadCallback() {
        @Override
        public void onComplete(String s, AudioCallback audioCallback) {
            // Takes the callback as completed authorization, reads the user held by the presenter
            // and routes it through the normal success path.
            MLog.i("ansen", "uri:" + s);
            User user = presenter.getUser();
            onLoginSuccess(user);
        }
    };

    /* 点击跳转到用户服务协议页面 */
    public ClickableSpan userAgreementSpan = new ClickableSpan() {

        @Override
        public void onClick(View arg0) {
            // Opens the user agreement page through the presenter's data store.
            presenter.getDataStore().openWebPage("url://m/agreements", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the underline; the pink color comes from the separate ForegroundColorSpan
            // set in addViewAction.
            ds.setUnderlineText(false);
        }
    };

    /* 点击跳转到隐私政策页面 */
    public ClickableSpan privacyPolicySpan = new ClickableSpan() {

        @Override
        public void onClick(View arg0) {
            presenter.getDataStore().openWebPage("url://m/agreements/privacy", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    @Override
    public void onLoginSuccess(User user) {
        // The account manager is notified before navigation, on either route.
        AccountManager.getInstance().onLogin();
        // TextUtils.equals returns false for a null redirect, so a user without one goes to the
        // next activity.
        if (TextUtils.equals("app://users/complete_profile",
                user.getRedirect_url())) {
            presenter.getDataStore().openPerfectInformation();
        } else {
            // NEW_TASK with CLEAR_TASK makes the next activity the root of a fresh task, so Back
            // cannot return to login.
            presenter.getDataStore().openActivityWithFlags(presenter.getNextActivity(),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Both routes finish this screen after starting the next one.
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once; later calls return the same instance.
        if (null == presenter) {
            presenter = new LoginPresenter(this);
        }
        new ImageLoaderPresenter(-1);
        return presenter;
    }

    /**
     * 微信授权登录
     */
    public void loginWithWeChat() {
        // When WeChat is not installed, a toast is shown and authorization is skipped.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        if (null == wechatApi) {
            wechatApi = WeChatApi.getInstance(getContext());
        }
        // The API is put into login mode before authorize, and its result comes back through
        // wechatCallback.
        wechatApi.setLogin(true);
        wechatApi.authorize(wechatCallback);
    }

    public final void startAuthLogin() {
        // isAgreementRequired picks the unchecked or checked pre-login variant; both branches
        // register the same callback behavior.
        if(presenter.isAgreementRequired()){
            LoginManager.getInstance().preLoginAndLoginUnchecked(getContext(), null, new LoginCallback() {
                @Override
                public void onTokenReceived(String appId, String token) {
                    // gender is "1" or "0" whenever this is reached through the click listener, so
                    // the empty check only matters for other callers.
                    if (!TextUtils.isEmpty(gender)){
                        presenter.oneKeyLogin(appId,token,gender);
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failed one-key attempt falls back to the phone-number login screen with
                    // the current gender.
                    presenter.getDataStore().openPhoneLogin(gender);
                }

                @Override
                public void onAccountInvalid() {
                    // An invalid account removes this callback from LoginHelper and opens nothing.
                    LoginHelper.clearCallback(this);
                }

                @Override
                public void onOtherLoginClick() {
                    // Choosing another login method opens phone-number login, but only when gender
                    // is set.
                    if (!TextUtils.isEmpty(gender)){
                        presenter.getDataStore().openPhoneLogin(gender);
                    }
                }
            });
        }else {
            // The handling mirrors the unchecked branch; only the LoginManager entry point
            // differs.
            LoginManager.getInstance().preLoginAndLoginChecked(getContext(), null, new LoginCallback() {
                @Override
                public void onTokenReceived(String appId, String token) {
                    if (!TextUtils.isEmpty(gender)){
                        presenter.oneKeyLogin(appId,token,gender);
                    }
                }

                @Override
                public void onFailure(String message) {
                    presenter.getDataStore().openPhoneLogin(gender);
                }

                @Override
                public void onAccountInvalid() {
                    LoginHelper.clearCallback(this);
                }

                @Override
                public void onOtherLoginClick() {
                    if (!TextUtils.isEmpty(gender)){
                        presenter.getDataStore().openPhoneLogin(gender);
                    }
                }
            });
        }
    }

}
