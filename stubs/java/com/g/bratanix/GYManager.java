// Stand-in for the entry of the Getui one-key login SDK (com.g.gysdk, renamed here). Pre-login
// runs the SDK's own checks (AuthController: network, SIM, mobile data, carrier) and then the
// carrier's pre-login; on this host there is no SIM or carrier network, so it fails and the app
// falls back to phone login. The auth page is the stand-in com.bratanix.view.ELoginActivity.
// Getui's own servers can't be had: the step that asks them is left out.
package com.g.bratanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bratanix.view.ELoginActivity;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.bratanix.applist.DeviceUtil;
import com.g.bratanix.base.SdkContext;
import com.g.bratanix.carrier.AuthConfig;
import com.g.bratanix.carrier.AuthController;
import com.g.bratanix.carrier.AuthPageListener;
import com.g.bratanix.carrier.ELoginThemeConfig;
import com.g.bratanix.carrier.PreLoginCallback;
import com.g.bratanix.carrier.PreLoginManager;

import java.util.LinkedHashMap;

import app.log.Logger;

public class GYManager {
    public static final GYManager instance = new GYManager();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LinkedHashMap<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    public boolean debug;
    public String channel;

    public static GYManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void init(Context context) {
        SdkContext.context = context.getApplicationContext();
    }

    /**
     * This device's id, null before init.
     */
    public String getGyuid() {
        return SdkContext.context == null ? null : DeviceUtil.getDeviceId(SdkContext.context);
    }

    public void setAuthPageListener(AuthPageListener listener) {
        AuthController.getInstance().pageListener = listener;
    }

    /**
     * A view the auth page adds, under key; a later one with the same key replaces it.
     */
    public void addRegisterViewConfig(String key, AuthRegisterViewConfig config) {
        registerViews.put(key, config);
    }

    /**
     * Asks the carrier for this phone's number (masked), within timeout ms; the callback gets the
     * result on the main thread.
     */
    public void ePreLogin(final int timeout, GyCallBack callback) {
        final ResultWrapper wrapper = new ResultWrapper(new MainThreadCallback(callback));
        final Context context = SdkContext.getContext();
        if (context == null) {
            AuthController.reportError(wrapper, timeout, "30001", "SDK未初始化");
            return;
        }
        AuthController controller = AuthController.getInstance();
        if (controller.check(context, timeout, "preLogin", wrapper)) {
            new PreLoginCallback(controller, timeout, wrapper).onSuccess(null);
        }
    }

    public boolean isPreLoginResultValid() {
        return PreLoginManager.Holder.getInstance().isResultValid();
    }

    /**
     * Opens the auth page with theme; the callback gets its result: the token, or why not.
     */
    public void eAccountLogin(ELoginThemeConfig theme, GyCallBack callback) {
        if (!isPreLoginResultValid()) {
            AuthController.reportError(new ResultWrapper(new MainThreadCallback(callback)), -20103, "-20103", "预登录未成功");
            return;
        }
        AuthController controller = AuthController.getInstance();
        controller.themeConfig = theme;
        controller.config = new AuthConfig(theme, new MainThreadCallback(callback));
        Intent intent = new Intent(SdkContext.getContext(), ELoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkContext.getContext().startActivity(intent);
    }

    public void finishAuthActivity() {
        Activity activity = ELoginActivity.current;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Hands a result on on the main thread, as the SDK does.
     */
    public class MainThreadCallback implements GyCallBack {
        public final GyCallBack callback;

        public MainThreadCallback(GyCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final GYResponse response) {
            Logger.log("GYManager success " + response);
            handler.post(() -> callback.onSuccess(response));
        }

        @Override
        public void onFailed(final GYResponse response) {
            Logger.log("GYManager failed " + response);
            handler.post(() -> callback.onFailed(response));
        }
    }
}
