/*
 * Drives a one-click phone-number login through the GYManager SDK singleton and reports the
 * outcome to a LoginCallback. init configures and starts the SDK. warmUpPreLogin runs an early
 * pre-login and registers an auth-page listener. The preLoginAndLogin methods show progress, run a
 * fresh pre-login only when the SDK reports no valid result, then hand over to an accountLogin
 * method. That method hides the progress, registers custom views, builds a theme and calls
 * eAccountLogin, and the JSON result is mapped to at most one callback method. The two flows
 * differ only in the theme, whose builders differ in one boolean passed to setPrivacyCheckBox.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.gy.login.R;
import com.app.model.RuntimeData;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.carrier.AuthPageListener;
import com.g.bratanix.carrier.ELoginThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for the login flow. Apart from the two listener fields it keeps no state, so each
 * login call builds its own SDK callbacks that capture the given context, params and callback.
 */
public class LoginManager {
    // 预登录回调
    public GyCallBack preLoginCallback = new GyCallBack() {

        // Only logs, at error level for both outcomes. Nothing is stored here, so later flows
        // learn whether pre-login is usable by asking GYManager.isPreLoginResultValid.
        @Override
        public void onFailed(GYResponse gyResponse) {
            MLog.e("LoginManager", "预登录失败 " + gyResponse);
        }

        @Override
        public void onSuccess(GYResponse gyResponse) {
            MLog.e("LoginManager", "预登录成功 " + gyResponse);
        }

    };

    /**
     * Every method only logs the auth-page event. This listener reaches the SDK only through
     * warmUpPreLogin, and the login methods never register it, so without the warm-up these events
     * are not logged here.
     */
    public AuthPageListener authPageListener=new AuthPageListener(){
        @Override
        public void onAuthActivityCreate(Activity activity) {
            MLog.d("LoginManager","授权页面启动回调");
        }

        @Override
        public void onAuthWebActivityCreate(Activity activity) {
            MLog.d("LoginManager","隐私条款页面启动回调");
        }

        @Override
        public void onLoginButtonClick() {
            MLog.d("LoginManager","一键登录按钮点击回调");
        }

        @Override
        public void onPrivacyClick(String privacyName, String privacyUrl) {
            MLog.d("LoginManager","隐私条款点击回调:"+privacyName+":"+privacyUrl);
        }

        @Override
        public void onPrivacyCheckBoxClick(boolean isChecked) {
            MLog.d("LoginManager","隐私条款复选框点击回调:"+isChecked);
        }
    };


    // 预登录（超时3000ms），并注册授权页监听
    public void warmUpPreLogin() {
        GYManager.getInstance().ePreLogin(3000, preLoginCallback);
        GYManager.getInstance().setAuthPageListener(authPageListener);
    }

    /**
     * A null context returns without any SDK call. The debug flag and channel are set before init,
     * so both are already configured when initialisation runs.
     */
    public void init(Context context){
        if (context==null){
            return;
        }
        GYManager.getInstance().setDebug(MLog.debug); //开启SDK日志
        GYManager.getInstance().setChannel("getui");
        GYManager.getInstance().init(context);
    }

    /**
     * Control reaches accountLoginUnchecked either at once, when the SDK still holds a valid
     * pre-login result, or after a fresh pre-login succeeds. If that pre-login fails,
     * callback.onFailure is called instead and no auth page is requested. A null callback silently
     * drops every outcome.
     */
    public void preLoginAndLoginUnchecked(Context context, LoginParams params, LoginCallback callback) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            CoreActivity coreActivity = (CoreActivity) activity;
            // Progress is shown on whatever activity is current now, and only if it is a
            // CoreActivity. It is hidden later by accountLoginUnchecked or by the failure branch
            // below.
            coreActivity.showProgress("", false, true);
        }
        if (GYManager.getInstance().isPreLoginResultValid()) {
            accountLoginUnchecked(context, params, callback);
        } else {
            // Timeout is 5 * 1000 = 5000 ms, longer than the 3000 ms warm-up.
            GYManager.getInstance().ePreLogin(5 * 1000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse gyResponse) {
                    MLog.i("zalbert", gyResponse.toString());
                    // Continues straight into the auth page; the progress is hidden there, not
                    // here.
                    accountLoginUnchecked(context, params, callback);
                }

                @Override
                public void onFailed(GYResponse gyResponse) {
                    MLog.i("zalbert", gyResponse.toString());
                    // The current activity is read again at callback time because it may have
                    // changed during the pre-login wait. Progress is hidden only when that
                    // activity is a CoreActivity; callback.onFailure is reached either way.
                    AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                    if (activity instanceof CoreActivity) {
                        CoreActivity coreActivity = (CoreActivity) activity;
                        coreActivity.hideProgress();
                    }
                    try {
                        // Expects a message shaped like {"metadata":{"error_data":"..."}}. A
                        // non-JSON message or a missing key throws JSONException, and the caller
                        // then gets the fixed fallback text instead of the SDK error.
                        JSONObject json = new JSONObject(gyResponse.getMsg());
                        JSONObject metadata = json.getJSONObject("metadata");
                        String error=metadata.getString("error_data");
                        // The raw SDK error is toasted only while MLog.debug is set and the
                        // activity is a CoreActivity; the callback receives it either way.
                        if (MLog.debug && activity instanceof CoreActivity){
                            ((CoreActivity) activity).showToast(error);
                        }
                        if (callback!=null){
                            callback.onFailure(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback!=null){
                            callback.onFailure("登录异常");
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls eAccountLogin with the unchecked theme and converts the SDK result into a callback. It
     * is reached from preLoginAndLoginUnchecked once pre-login is valid; a direct call makes no
     * pre-login check of its own.
     */
    public final void accountLoginUnchecked(Context context, LoginParams loginParams, LoginCallback callback) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            CoreActivity coreActivity = (CoreActivity) activity;
            // Hides the progress shown by the preLogin step before the auth page takes over.
            coreActivity.hideProgress();
        }
        // Custom views are registered first, so they are already known to the SDK when
        // eAccountLogin is invoked.
        addRegisterViews(context, loginParams, callback);
        ELoginThemeConfig config = buildUncheckedTheme(loginParams);
        GYManager.getInstance().eAccountLogin(config, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                MLog.d("LoginManager", "_eLogin:-->onSuccess: " + gyResponse);
                try {
                    String msg = gyResponse.getMsg();
                    // Expected success message: {"data":{"token":...,"expiredTime":...}}.
                    // expiredTime is read and logged only; the token and the response's gyuid go
                    // to onTokenReceived.
                    JSONObject jsonObj = new JSONObject(msg);
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    String token = dataObj.getString("token");
                    long expiredTime = dataObj.getLong("expiredTime");
                    MLog.d("LoginManager", "expiredTime:" + expiredTime);
                    if (callback != null) {
                        callback.onTokenReceived(gyResponse.getGyuid(), token);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed. No callback method runs, yet the auth page
                    // is still closed below, so the caller hears nothing for this attempt.
                    e.printStackTrace();
                }
                // 关闭界面
                GYManager.getInstance().finishAuthActivity();
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                MLog.d("LoginManager", "_eLogin:-->onFailed: " + gyResponse);
                // The page is closed before the result is classified, so it closes on every
                // failure, whichever callback follows.
                GYManager.getInstance().finishAuthActivity();
                try {
                    String resultCode = new JSONObject(gyResponse.getMsg()).getString("errorCode");
                    // Only these two error codes become onAccountInvalid, and the return skips the
                    // generic failure. Any other code, a missing errorCode or a non-JSON message
                    // falls through to onFailure with the fixed text. Example: errorCode "-20302"
                    // gives onAccountInvalid only, while "-1" gives onFailure.
                    if ("-20301".equals(resultCode) || "-20302".equals(resultCode)) {
                        if (callback != null) {
                            callback.onAccountInvalid();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    // 异常退出
                    callback.onFailure("异常退出");
                }
            }
        });
    }

    /**
     * Same flow and result mapping as accountLoginUnchecked; only the theme comes from
     * buildCheckedTheme. Changes to response handling must be made in both methods.
     */
    public final void accountLoginChecked(Context context, LoginParams loginParams, LoginCallback callback) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            CoreActivity coreActivity = (CoreActivity) activity;
            coreActivity.hideProgress();
        }
        addRegisterViews(context, loginParams, callback);
        ELoginThemeConfig config = buildCheckedTheme(loginParams);
        GYManager.getInstance().eAccountLogin(config, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                MLog.d("LoginManager", "_eLogin:-->onSuccess: " + gyResponse);
                try {
                    String msg = gyResponse.getMsg();
                    JSONObject jsonObj = new JSONObject(msg);
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    String token = dataObj.getString("token");
                    long expiredTime = dataObj.getLong("expiredTime");
                    MLog.d("LoginManager", "expiredTime:" + expiredTime);
                    if (callback != null) {
                        callback.onTokenReceived(gyResponse.getGyuid(), token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 关闭界面
                GYManager.getInstance().finishAuthActivity();
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                MLog.d("LoginManager", "_eLogin:-->onFailed: " + gyResponse);
                GYManager.getInstance().finishAuthActivity();
                try {
                    String resultCode = new JSONObject(gyResponse.getMsg()).getString("errorCode");
                    if ("-20301".equals(resultCode) || "-20302".equals(resultCode)) {
                        if (callback != null) {
                            callback.onAccountInvalid();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    // 异常退出
                    callback.onFailure("异常退出");
                }
            }
        });
    }

    /**
     * Builds two new views from the given context on every call and registers them with the SDK,
     * both under root view id 0: a horizontally centred other-number button and a centred app-name
     * label. It runs before each eAccountLogin, so every login attempt registers fresh views under
     * the same two keys.
     */
    public final void addRegisterViews(Context context, LoginParams loginParams, LoginCallback callback) {
        // 自定义添加views
        Button btn = new Button(context);
        btn.setText("其他手机号登录");
        btn.setTextColor(0xFF001F64);
        btn.setBackgroundColor(0x00000000);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // DisplayHelper converts the 335 dp top margin to pixels, placing the button 335 dp below
        // the top of its RelativeLayout parent.
        lp.setMargins(0, DisplayHelper.dp2px(335), 0, 0);
        btn.setLayoutParams(lp);

        TextView appName = new Button(context);
        appName.setText(R.string.app_name);
        appName.setTextColor(0xFF1B2234);
        appName.setBackgroundColor(0x00000000);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams appNameLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        appNameLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // A 130 dp top margin puts the app name above the button at 335 dp.
        appNameLp.setMargins(0, DisplayHelper.dp2px(130), 0, 0);
        appName.setLayoutParams(appNameLp);

        AuthRegisterViewConfig otherLoginConfig = new AuthRegisterViewConfig.Builder()
                .setView(btn)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The caller is notified before finishAuthActivity is called, so
                        // onOtherLoginClick runs while the auth page has not yet been asked to
                        // close.
                        if (callback != null) {
                            callback.onOtherLoginClick();
                        }
                        // 关闭当前授权页
                        GYManager.getInstance().finishAuthActivity();
                        MLog.e("LoginManager", "其他方式登录");
                    }
                })
                .build();
        // Each string key names one registration. The button and label are registered separately,
        // so each carries its own config, and only the button has a click handler.
        GYManager.getInstance().addRegisterViewConfig("text_button", otherLoginConfig);

        AuthRegisterViewConfig appNameConfig = new AuthRegisterViewConfig.Builder()
                .setView(appName)
                .setRootViewId(0)
                .build();
        GYManager.getInstance().addRegisterViewConfig("app_name", appNameConfig);
    }

    /**
     * Mirror of preLoginAndLoginUnchecked that ends in accountLoginChecked. The progress display,
     * the 5000 ms pre-login and the failure parsing are the same, so changes must be kept in step
     * across both.
     */
    public void preLoginAndLoginChecked(Context context, LoginParams params, LoginCallback callback) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            CoreActivity coreActivity = (CoreActivity) activity;
            coreActivity.showProgress("", false, true);
        }
        if (GYManager.getInstance().isPreLoginResultValid()) {
            accountLoginChecked(context, params, callback);
        } else {
            GYManager.getInstance().ePreLogin(5 * 1000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse gyResponse) {
                    MLog.i("zalbert", gyResponse.toString());
                    accountLoginChecked(context, params, callback);
                }

                @Override
                public void onFailed(GYResponse gyResponse) {
                    MLog.i("zalbert", gyResponse.toString());
                    // Failure handling matches the unchecked path. The activity current at
                    // callback time has its progress hidden, then either the error_data text or
                    // the fallback text goes to onFailure.
                    AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                    if (activity instanceof CoreActivity) {
                        CoreActivity coreActivity = (CoreActivity) activity;
                        coreActivity.hideProgress();
                    }
                    try {
                        JSONObject json = new JSONObject(gyResponse.getMsg());
                        JSONObject metadata = json.getJSONObject("metadata");
                        String error=metadata.getString("error_data");
                        if (MLog.debug && activity instanceof CoreActivity){
                            ((CoreActivity) activity).showToast(error);
                        }
                        if (callback!=null){
                            callback.onFailure(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback!=null){
                            callback.onFailure("登录异常");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the auth-page theme and differs from buildUncheckedTheme only in the true passed to
     * setPrivacyCheckBox. The privacy clause colours come from resources of the RuntimeData
     * context, not from a caller-supplied one.
     */
    public final ELoginThemeConfig buildCheckedTheme(LoginParams loginParams) {
        Context context = RuntimeData.getInstance().getContext();
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        builder.setAuthBGImgPath("once_login_bg")
                .setStatusBar(0xFFFFFFFF, 0xFFFFFFFF, true)
                .setAuthNavLayout(0xFFFFFFFF, 49, true, false)
                .setAuthNavTextView("一键登录", 0xFF000000, 17, false, "服务条款", 0xFF000000, 17)
                .setAuthNavTextViewTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
                .setAuthNavReturnImgView("once_gy_left_black", 24, 24, false, 12)
                .setLogoImgView("once_ic_launcher", 80, 80, false, 90, 0, 0)
                .setNumberView(0xFF1B2234, 20, 210, 0, 0)
                .setNumberViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setSwitchView("切换账号", 0xFF3973FF, 14, true, 249, 0, 0)
                .setSwitchViewTypeface(Typeface.DEFAULT)
                .setLogBtnLayout("once_login_btn_normal", 295, 50, 265, 0, 0)
                .setLogBtnTextView(RuntimeData.getInstance().getContext().getString(R.string.phone_login_text), 0xFFFFFFFF, 15)
                .setSloganView(0xFFA8A8A8, 10, 0, 70, 0)
                .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setPrivacyLayout(256, 0, 18, 0)
                .setPrivacyCheckBox("once_login_unchecked", "once_login_checked", true, 13, 13)
                .setPrivacyClauseView(context.getResources().getColor(R.color.onekey_login_privace_param1), context.getResources().getColor(R.color.onekey_login_privace_param2), 10)
                .setPrivacyTextView("登录即认可", "和", "、", "并使用本机号码登录")
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.DEFAULT_BOLD)
                .setPrivacyUnCheckedToastText("请同意服务条款");
        return builder.build();
    }

    /**
     * Identical to buildCheckedTheme except that setPrivacyCheckBox receives false.
     */
    public final ELoginThemeConfig buildUncheckedTheme(LoginParams loginParams) {
        Context context = RuntimeData.getInstance().getContext();
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        builder.setAuthBGImgPath("once_login_bg")
                .setStatusBar(0xFFFFFFFF, 0xFFFFFFFF, true)
                .setAuthNavLayout(0xFFFFFFFF, 49, true, false)
                .setAuthNavTextView("一键登录", 0xFF000000, 17, false, "服务条款", 0xFF000000, 17)
                .setAuthNavTextViewTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
                .setAuthNavReturnImgView("once_gy_left_black", 24, 24, false, 12)
                .setLogoImgView("once_ic_launcher", 80, 80, false, 90, 0, 0)
                .setNumberView(0xFF1B2234, 20, 210, 0, 0)
                .setNumberViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setSwitchView("切换账号", 0xFF3973FF, 14, true, 249, 0, 0)
                .setSwitchViewTypeface(Typeface.DEFAULT)
                .setLogBtnLayout("once_login_btn_normal", 295, 50, 265, 0, 0)
                .setLogBtnTextView(RuntimeData.getInstance().getContext().getString(R.string.phone_login_text), 0xFFFFFFFF, 15)
                .setSloganView(0xFFA8A8A8, 10, 0, 70, 0)
                .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setPrivacyLayout(256, 0, 18, 0)
                .setPrivacyCheckBox("once_login_unchecked", "once_login_checked", false, 13, 13)
                .setPrivacyClauseView(context.getResources().getColor(R.color.onekey_login_privace_param1), context.getResources().getColor(R.color.onekey_login_privace_param2), 10)
                .setPrivacyTextView("登录即认可", "和", "、", "并使用本机号码登录")
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.DEFAULT_BOLD)
                .setPrivacyUnCheckedToastText("请同意服务条款");
        return builder.build();
    }

    public LoginManager() {
    }

    /**
     * Returns the holder's instance. The holder class is initialised on first access, so by JVM
     * class-initialisation rules the shared LoginManager is created lazily and once.
     */
    public static LoginManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is initialised; getInstance reads this field on every call.
         */
        public static LoginManager instance = new LoginManager();
    }
}
