// Stand-in for the auth page of the Getui one-key login SDK (com.g.gysdk, renamed here): the
// masked number, the login button, the privacy box with the carrier's terms, switch account and
// the app's extra views, themed by the ELoginThemeConfig of eAccountLogin. Its views carry the
// app's com.bratanix.view listeners, which reach the page through the static accessors below.
package com.bratanix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.g.bratanix.GYManager;
import com.g.bratanix.carrier.AuthController;
import com.g.bratanix.carrier.CarrierUtils;
import com.g.bratanix.carrier.CmccConfig;
import com.g.bratanix.carrier.ELoginThemeConfig;
import com.g.bratanix.carrier.LogReporter;
import com.g.bratanix.carrier.PreLoginManager;
import com.g.bratanix.http.RequestDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds the one-key login page in code from the theme held by AuthController and the views
 * registered with GYManager, detaching each registered view from any earlier parent before adding
 * it, and keeps itself in current until destroyed. Outside listeners read and drive the page
 * through the static accessors. Each failure method here ends in sendError, which parses the code
 * as an integer for the controller's config, so codes such as "-40101" must stay numeric, and
 * sends nothing when that config is null.
 */
public class ELoginActivity extends Activity {
    public static final String CM_TERMS = "中国移动认证服务条款";
    public static final String CM_TERMS_URL = "https://wap.cmpassport.com/resources/html/contract.html";

    /**
     * The page on screen, null when none.
     */
    public static ELoginActivity current;

    public ELoginThemeConfig config;
    public CheckBox privacyCheckBox;
    public Button loginButton;
    public LoadingImageView loadingView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final String logid = UUID.randomUUID().toString();
    public long startMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        startMillis = System.currentTimeMillis();
        config = AuthController.getInstance().themeConfig;
        AuthController.getInstance().stateListener = new LoginPageCallback(this);

        RelativeLayout root = new RelativeLayout(this);
        setBackground(root, config.authBGImgPath);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(body, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout nav = new LinearLayout(this);
        nav.setBackgroundColor(config.navColor);
        nav.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setImageResource(CarrierUtils.getDrawableId(this, config.navReturnImgPath));
        back.setOnClickListener(new CloseClickListener(this));
        nav.addView(back);
        nav.addView(text(config.navText, config.navTextColor, config.navTextSize));
        body.addView(nav, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView logo = new ImageView(this);
        logo.setImageResource(CarrierUtils.getDrawableId(this, config.logoImgPath));
        body.addView(logo);
        body.addView(text(PreLoginManager.Holder.getInstance().number, config.numberColor, config.numberSize));
        TextView switchAccount = text(config.switchText, config.switchColor, config.switchSize);
        switchAccount.setVisibility(config.switchHidden ? View.GONE : View.VISIBLE);
        switchAccount.setOnClickListener(new SwitchAccountClickListener(this));
        body.addView(switchAccount);

        loginButton = new Button(this);
        setBackground(loginButton, config.logBtnImgPath);
        loginButton.setText(config.logBtnText);
        loginButton.setTextColor(config.logBtnTextColor);
        loginButton.setTextSize(config.logBtnTextSize);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        body.addView(loginButton);
        loadingView = new LoadingImageView(this);
        loadingView.setVisibility(View.GONE);
        body.addView(loadingView);

        LinearLayout privacy = new LinearLayout(this);
        privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setButtonDrawable(null);
        privacyCheckBox.setChecked(config.privacyChecked);
        PrivacyCheckChangeListener checkListener = new PrivacyCheckChangeListener(this);
        checkListener.onCheckedChanged(privacyCheckBox, config.privacyChecked);
        privacyCheckBox.setOnCheckedChangeListener(checkListener);
        privacyCheckBox.setOnClickListener(new PrivacyCheckClickListener(this));
        privacy.addView(privacyCheckBox);
        privacy.addView(text(config.privacyPrefix, config.privacyBaseColor, config.privacyTextSize));
        TextView terms = text("《" + CM_TERMS + "》", config.privacyClauseColor, config.privacyTextSize);
        terms.setOnClickListener(v -> openTerms(CM_TERMS, CM_TERMS_URL));
        privacy.addView(terms);
        privacy.addView(text(config.privacySuffix, config.privacyBaseColor, config.privacyTextSize));
        body.addView(privacy);

        for (AuthRegisterViewConfig registerView : GYManager.getInstance().registerViews.values()) {
            if (registerView.getView().getParent() != null) {
                ((ViewGroup) registerView.getView().getParent()).removeView(registerView.getView());
            }
            if (registerView.getCustomInterface() != null) {
                registerView.getView().setOnClickListener(v -> registerView.getCustomInterface().onClick(this));
            }
            root.addView(registerView.getView());
        }
        setContentView(root);
        AuthController.getInstance().onAuthActivityCreate(this);
    }

    public TextView text(String text, int color, int size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        return view;
    }

    public void setBackground(View view, String drawableName) {
        int id = CarrierUtils.getDrawableId(this, drawableName);
        if (id != 0) {
            view.setBackgroundResource(id);
        }
    }

    public void openTerms(String name, String url) {
        AuthController.getInstance().onPrivacyClick(name, url);
        startActivity(new Intent(this, ELoginWebActivity.class).putExtra(ELoginWebActivity.URL, url));
    }

    @Override
    public void onBackPressed() {
        notifyLoginCancel(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static CheckBox getPrivacyCheckBox(ELoginActivity activity) {
        return activity.privacyCheckBox;
    }

    public static ELoginThemeConfig getConfig(ELoginActivity activity) {
        return activity.config;
    }

    public static String logid(ELoginActivity activity) {
        return activity.logid;
    }

    public static long startMillis(ELoginActivity activity) {
        return activity.startMillis;
    }

    public static Handler getHandler(ELoginActivity activity) {
        return activity.handler;
    }

    /**
     * The carrier of the pre-login: 1 China Mobile, 2 China Unicom, 3 China Telecom.
     */
    public static int loginType(ELoginActivity activity) {
        return AuthController.getInstance().operatorType;
    }

    public static LoadingImageView getLoadingView(ELoginActivity activity) {
        return activity.loadingView;
    }

    public static void showLoading(ELoginActivity activity, LoadingImageView view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(view.animation);
    }

    /**
     * A login runs: logged, and the button takes no further tap until it fails.
     */
    public static void notifyLoginStart(ELoginActivity activity) {
        activity.loginButton.setEnabled(false);
        RequestDispatcher.getInstance().send("loginStart " + activity.logid, new LoginResultCallback(activity));
    }

    public static void startMobileLogin(ELoginActivity activity) {
        AuthnHelper.getInstance(activity).loginAuth(CmccConfig.appId, CmccConfig.appKey, new TokenResultListener(activity));
    }

    /**
     * The stand-in's China Unicom has no network (a pre-login through it never succeeds).
     */
    public static void startUnicomLogin(ELoginActivity activity) {
        notifyFailure(activity, "-40101", "运营商网络不可用", null);
    }

    /**
     * The stand-in's China Telecom has no network (a pre-login through it never succeeds).
     */
    public static void startTelecomLogin(ELoginActivity activity) {
        notifyFailure(activity, "-40101", "运营商网络不可用", null);
    }

    /**
     * The token handed to the app: the carrier's token with its carrier.
     */
    public static String buildToken(String token, String extra, String operatorType, String carrier) {
        return carrier + ":" + token + (extra.isEmpty() ? "" : ":" + extra);
    }

    public static JSONObject buildVerifyParams(String logid, String token, long expiredTime) throws JSONException {
        return new JSONObject().put("logid", logid).put("token", token).put("expiredTime", expiredTime);
    }

    public static void notifyLoginCancel(ELoginActivity activity) {
        sendError(activity, "-20301", "用户取消登录");
    }

    public static void notifyTokenFailure(ELoginActivity activity, String code, JSONObject result) {
        notifyFailure(activity, code, result == null ? "获取token失败" : result.optString("desc"), null);
    }

    /**
     * The login failed (code, message): logged, and handed to the app.
     */
    public static void notifyFailure(ELoginActivity activity, String code, String message, Throwable error) {
        activity.loadingView.hide();
        activity.loginButton.setEnabled(true);
        LogReporter.logWithStatus(false, code, activity.logid, error == null ? message : message + " " + error);
        RequestDispatcher.getInstance().send(code + " " + message, new LoginFailureReporter(activity, "lastLoginFailure"));
        sendError(activity, code, message);
    }

    public static void sendError(ELoginActivity activity, String code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", code).put("metadata", new JSONObject().put("error_data", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (AuthController.getInstance().config != null) {
            AuthController.getInstance().config.sendResult(Integer.parseInt(code), json.toString());
        }
    }

    public static void onSwitchAccount(ELoginActivity activity) {
        activity.finish();
    }

    /**
     * The login is over: the page goes.
     */
    public static void onLoginFinished(ELoginActivity activity) {
        activity.loadingView.hide();
        activity.finish();
    }
}
