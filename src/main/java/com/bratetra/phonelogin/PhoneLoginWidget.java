/*
 * Login view for phone number plus verification code, with WeChat login as an alternative, acting
 * as the LoginView of a LoginPresenter. onCreateContent binds the views and reads the sex
 * parameter. addViewAction wires one shared click listener, one text watcher and the clickable
 * agreement spans, and onAfterCreate sets the guide icon and a random number. Clicks are checked
 * here before the presenter is asked to send a code or log in, and the LoginView callbacks
 * onSendCodeSuccess, onCountDownReset and onLoginSuccess update the screen. The countDownTimer
 * field is shared state: it is non-null while a 60-second resend countdown runs, and the text
 * watcher leaves the send button disabled while it is set.
 */
package com.bratetra.phonelogin;

import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.bratetra.login.R;

import app.login.LoginManager;

import download.DownloadCallback;

import app.service.ServiceLocator;

import callback.AudioCallback;

import app.observer.AccountManager;

import listener.OnViewClickListener;

import wechat.WeChatApi;

import app.image2.BasePresenter;

import presenter.LoginPresenter;
import presenter.LoginView;

/**
 * 登录
 */
public class PhoneLoginWidget extends BaseWidget implements LoginView {

    /**
     * Preferences key for the stored privacy-consent flag; only the WeChat path reads it, and only
     * the dialog's confirm writes true.
     */
    private static final String LOGIN_AGREEMENT = "hasagree_privacy_policy";
    private RelativeLayout agreementLayout;
    private AnsenImageView agreementIcon;
    private EditText phoneInput, verifyCodeInput;
    private TextView sendCodeButton, loginButton;
    private AnsenTextView agreementText, randomCodeText;
    private LoginPresenter presenter;
    private CountDownTimer countDownTimer;
    private AnsenImageView guideIcon, wechatLoginIcon;
    /**
     * Sex value taken from the widget's parameter string; phone login refuses to go on while it is
     * empty, and "1" deselects the guide icon.
     */
    private String sex;
    /**
     * Created on the first WeChat login attempt and reused after that.
     */
    private WeChatApi weChatApi;

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Single listener for every clickable view, dispatching on view id; the checks in each branch
     * run in order and stop at the first failure with a toast.
     */
    OnViewClickListener clickListener = new OnViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();

            } else if (v.getId() == R.id.tv_phone_login) {
                // The phone is trimmed, so surrounding spaces do not count toward the 11
                // characters.
                String phoneValue = phoneInput.getText().toString().trim();
                // The agreement check comes first, so an unchecked box is reported even when the
                // phone field is empty; the agreement row shakes with the login_agreement
                // animation and the device vibrates for 400 ms.
                if (!agreementIcon.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            MLog.i("animations", "start");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MLog.i("animations", "end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            MLog.i("animations", "jin");

                        }
                    });
                    findViewById(R.id.rl_agreement).startAnimation(animation);
                    vibrate(400, getContext());
                    return;
                }

                if (TextUtils.isEmpty(phoneValue)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }

                // Only the length is checked: for example, a 10-digit entry gives the length
                // error, while any 11 characters pass.
                if (phoneValue.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }

                String verifyCodeValue = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCodeValue)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                // Sex comes from the widget parameter, so an empty value blocks phone login for
                // the life of this widget.
                if (TextUtils.isEmpty(sex)) {
                    showToast("未选中性别");
                    return;
                }
                presenter.login(phoneValue, verifyCodeValue, sex);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phoneValue = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneValue)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }

                if (phoneValue.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }

                // Ignores taps during a running countdown, because startCountDownTimer disables
                // the button.
                if (!sendCodeButton.isEnabled()) {
                    return;
                }
                // The countdown starts before the request is made, so the button stays locked even
                // if the request fails, unless onCountDownReset unlocks it early.
                startCountDownTimer();
                presenter.sendVerificationCode(phoneValue);
                verifyCodeInput.requestFocus();
            } else if (v.getId() == R.id.rl_agreement) {
                // The row, the icon and the text each flip the same agreementIcon selection, which
                // is the only consent that phone and WeChat login check.
                if (agreementIcon.isSelected()) {
                    agreementIcon.setSelected(false);
                } else {
                    agreementIcon.setSelected(true);
                }

            } else if (v.getId() == R.id.iv_agreement) {
                if (agreementIcon.isSelected()) {
                    agreementIcon.setSelected(false);
                } else {
                    agreementIcon.setSelected(true);
                }

            } else if (v.getId() == R.id.tv_agreement) {
                if (agreementIcon.isSelected()) {
                    agreementIcon.setSelected(false);
                } else {
                    agreementIcon.setSelected(true);
                }

            } else if (v.getId() == R.id.iv_wechat_login) {

                // WeChat login gives the same agreement prompt as phone login before it looks at
                // stored consent.
                if (!agreementIcon.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            MLog.i("animations", "start");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MLog.i("animations", "end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            MLog.i("animations", "jin");

                        }
                    });
                    findViewById(R.id.rl_agreement).startAnimation(animation);
                    vibrate(400, getContext());
                    return;
                }
                //仅微信账号登录时才有
                if (!SPManager.getInstance().getBoolean(LOGIN_AGREEMENT, false)) {
                    showPrivacyPolicy();
                } else {
                    // The sex is put in the navigator extras under weixin_login_sex before
                    // authorization begins; the dialog path skips this.
                    ServiceLocator.activityNavigator().setExtra("weixin_login_sex", sex);
                    startWeChatLogin();
                }
            }
        }
    };

    /**
     * Opens the user agreement page when the first bracketed title in the agreement text is
     * tapped; the underline is turned off.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            presenter.getDataStore().openWebPage("url://m/agreements", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    /**
     * Works like the user agreement span, but for the last bracketed title, and opens the privacy
     * page.
     */
    private ClickableSpan privacyPolicySpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            presenter.getDataStore().openWebPage("url://m/agreements/privacy", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * When WeChat authorization completes, logs the result string and treats the presenter's
     * current user as logged in, sharing onLoginSuccess with phone login.
     */
    DownloadCallback weChatLoginCallback = new DownloadCallback() {

        @Override
        public void onComplete(String result, AudioCallback type) {
            MLog.i("loginlog", "uri:" + result);
            User data = presenter.getUser();
            onLoginSuccess(data);
        }
    };

    /**
     * Needs the views bound by onCreateContent and the presenter from getPresenter, since it uses
     * all of them without null checks.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        // Both inputs share one watcher, which re-reads both fields on every change.
        phoneInput.addTextChangedListener(phoneTextWatcher);
        verifyCodeInput.addTextChangedListener(phoneTextWatcher);
        // 获取验证码
        sendCodeButton.setOnClickListener(clickListener);
        // 登录
        loginButton.setOnClickListener(clickListener);
        // 同意登录协议
        agreementLayout.setOnClickListener(clickListener);
        agreementIcon.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);

        wechatLoginIcon.setOnClickListener(clickListener);

        // The string resource must hold both 《 and 》, or indexOf returns -1 and setSpan rejects
        // the range; the end index adds 1 so the closing 》 falls inside the span, and with a
        // single bracketed title both span pairs cover the same range.
        SpannableString text = new SpannableString(getString(R.string.login_express_agreement));
        text.setSpan(userAgreementSpan, text.toString().indexOf("《"), text.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Colors the same range as the link with a fixed highlight color.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E"))
                , text.toString().indexOf("《"), text.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(privacyPolicySpan, text.toString().lastIndexOf("《"), text.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E"))
                , text.toString().lastIndexOf("《"), text.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        if (agreementText != null) {
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());//必须设置此属性，否则点击无效
            agreementText.setText(text);
        }

        // When the presenter says agreement is not required, the box starts checked, so neither
        // login path shows the agreement prompt.
        if (!presenter.isAgreementRequired()) {
            agreementIcon.setSelected(true);
        }
    }

    /**
     * Works out button states from the current text of both fields, not from the Editable that was
     * just edited.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneValue = phoneInput.getText().toString().trim();
            // 输入电话号码后才可以点击发送验证码
            if (!TextUtils.isEmpty(phoneValue) && phoneValue.length() == 11) {
                // Not during the countdown, which keeps the button off until it ends or is reset.
                if (countDownTimer == null) {
                    sendCodeButton.setEnabled(true);
                }
                // Selected only styles the button; enabled controls clicks, and the click handler
                // repeats every check anyway.
                sendCodeButton.setSelected(true);
                String verifyCodeValue = verifyCodeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(verifyCodeValue)) {
                    // The login button is highlighted only when an 11-character phone and a
                    // non-empty code are both present; for example, 11 digits with an empty code
                    // leave it unselected.
                    loginButton.setSelected(true);
                } else {
                    loginButton.setSelected(false);
                }
            } else {
                sendCodeButton.setSelected(false);
                loginButton.setSelected(false);
            }

        }
    };

    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onCountDownReset() {
        // Cancels and clears the timer so the watcher may enable the button again; if the field
        // stayed non-null, later typing would keep the button disabled.
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shows the guide only when auth_version exists, is not an auth version and its active count
     * is below 2: a count of 1 shows it, a count of 2 hides it, and a missing value hides it.
     */
    private boolean shouldShowGuide() {
        AuthVersion authVersion = ServiceLocator.activityNavigator().getValue("auth_version", false);


        return authVersion != null && !authVersion.isIs_auth_version()
                && authVersion.getActive_num() < 2;
    }

    @Override
    public void onLoginSuccess(User user) {
        // Account state is refreshed before any navigation.
        AccountManager.getInstance().update();

        // A complete_profile redirect opens the profile form. Any other value, including null,
        // opens the main page.
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            // 加载个人资料界面
            presenter.getDataStore().openPerfectInformation();
        } else {
            // NEW_TASK together with CLEAR_TASK starts the next activity as the root of a fresh
            // task and drops the old back stack.
            presenter.getDataStore().openActivityWithFlags(presenter.getNextActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // The widget closes after either redirect.
        finish();
    }


    @Override
    public BasePresenter getPresenter() {
        // Created on first call, so addViewAction and the click handlers all use the same
        // presenter instance.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }

        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_phone_login); // 登录页
        // Read once at creation into sex, which phone login, WeChat login and the guide icon all
        // use.
        sex = getParamStr();
        phoneInput = findViewById(R.id.et_phone);
        verifyCodeInput = findViewById(R.id.et_verifiycode);
        sendCodeButton = findViewById(R.id.tv_send_verifycode);
        loginButton = findViewById(R.id.tv_phone_login);
        agreementText = findViewById(R.id.tv_agreement);
        agreementLayout = findViewById(R.id.rl_agreement);
        agreementIcon = findViewById(R.id.iv_agreement);
        randomCodeText = findViewById(R.id.tv_number);
        guideIcon = findViewById(R.id.iv_guide);
        wechatLoginIcon = findViewById(R.id.iv_wechat_login);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks from writing to the button after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (shouldShowGuide()) {
            guideIcon.setVisibility(VISIBLE);
            // "1" deselects the guide icon and any other value selects it, also a missing sex.
            if ("1".equals(sex)) {
                guideIcon.setSelected(false);
            } else {
                guideIcon.setSelected(true);
            }

        } else {
            guideIcon.setVisibility(GONE);
        }

        showRandomNumber();
    }

    /**
     * 生成随机数字
     */
    private void showRandomNumber() {
        // If getRandomInt returns 0, a fixed number is shown instead, so the text is never 0.
        int number = Util.getRandomInt(5000, 10000);
        if (number == 0) {
            number = 4353;
        }
        randomCodeText.setText(number + "");
    }


    /**
     * Vibrates for the given duration through the context's vibrator service; the agreement prompt
     * calls it with 400 ms.
     */
    public void vibrate(int milliseconds, Context context) {
        Vibrator vib = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public void startWeChatLogin() {
        // Stops with a toast when WeChat is not installed, before the API is ever created.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        if (weChatApi == null) {
            weChatApi = WeChatApi.getInstance(getContext());
        }
        // Login mode is set before authorize, and the result arrives through weChatLoginCallback.
        weChatApi.setLogin(true);
        weChatApi.authorize(weChatLoginCallback);
    }

    /**
     * 开始倒计时
     */
    private void startCountDownTimer() {
        // Disabled first; onFinish or onCountDownReset enables it again and clears countDownTimer.
        sendCodeButton.setEnabled(false);
        // 60,000 ms in total with a 1,000 ms tick; the field stays non-null until the timer
        // finishes or is reset.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置倒计时
     *
     * @param millisUntilFinished
     */
    public void setCountDownText(long millisUntilFinished) {
        // Integer division truncates, so 59,990 ms left shows "59s".
        sendCodeButton.setText((millisUntilFinished / 1000) + "s");
    }

    private void showPrivacyPolicy() {
        final PrivacyPolicyDialog mPrivacyPolicyDialog = new PrivacyPolicyDialog(getContext());
        // Cancel closes the login widget; confirm warms up pre-login and stores consent under
        // LOGIN_AGREEMENT.
        mPrivacyPolicyDialog.setListener(new PrivacyPolicyDialog.Listener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                LoginManager.getInstance().warmUpPreLogin();
                SPManager.getInstance().putBoolean(LOGIN_AGREEMENT, true);
            }
        });

        mPrivacyPolicyDialog.show();
    }

}
