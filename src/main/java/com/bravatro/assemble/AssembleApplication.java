/*
 * Wires the app together in onCreate. It starts the executor singleton, creates and registers the
 * Navigator, and starts tracking activities. It then initialises the Navigator with the manifest
 * config and the runtime data, registers for push tokens (which are only logged), and last
 * restores a saved login from shared preferences. ActivityList shares the navigator field.
 */
package com.bravatro.assemble;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;

import app.executor.ExecutorManager;
import app.observer.AccountManager;
import app.push.VivoPushManager;
import app.route.Navigator;
import callback.PushTokenCallback;
import impl.ActivityNavigatorProvider;

/**
 * Sets the app up: its config from the manifest's meta-data, the runtime data, the executors,
 * the navigator (router and AppApi) with the services behind it, push registration, and the
 * saved session of a logged-in account.
 */
public class AssembleApplication extends Application {

    public Navigator navigator;

    @Override
    public void onCreate() {
        super.onCreate();
        ExecutorManager.getInstance();
        navigator = new Navigator();
        ActivityNavigatorProvider.register(navigator);
        // Registered before init so that activities created from here on are tracked. It relies on
        // navigator already being assigned.
        registerActivityLifecycleCallbacks(new ActivityList());
        navigator.init(this, readConfig(), RuntimeData.getInstance());
        new VivoPushManager().register(this, new PushTokenCallback() {
            @Override
            public void onToken(String token) {
                MLog.i("push", "token " + token);
            }
        });
        restoreSession();
    }

    public AppConfig readConfig() {
        AppConfig config = new AppConfig();
        try {
            // The meta-data values come from the manifest's application element, and a missing key
            // gives null.
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            config.serverUrl = meta.getString("server_url");
            config.channel = meta.getString("channel");
            config.buglyId = meta.getString("bugly_id");
            config.qqConfig.appid = meta.getString("qq_appid");
            config.version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, these fields keep their defaults, though debug is still
            // set below.
            MLog.e("app", "" + e);
        }
        // True when the installed build has the debuggable flag.
        config.debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return config;
    }

    /**
     * An account that logged in before and did not log out comes back logged in.
     */
    public void restoreSession() {
        String sid = SPManager.getInstance().getString(AccountManager.KEY_SID);
        String user = SPManager.getInstance().getString(AccountManager.KEY_USER);
        // Both the session id and the saved user must be non-empty; otherwise the app starts
        // logged out.
        if (sid != null && !sid.isEmpty() && user != null && !user.isEmpty()) {
            // The sid becomes a common field of HTTP requests, and the user JSON is parsed with
            // fastjson before the account manager is told of the login.
            HTTPCaller.Instance().updateCommonField("sid", sid);
            RuntimeData.getInstance().setUser(JSON.parseObject(user, User.class));
            AccountManager.getInstance().onLogin();
        }
    }

    /**
     * Keeps the navigator's list of live activities.
     */
    public class ActivityList implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added on creation and removed on destruction, so the list holds each activity
            // created since registration and not yet destroyed.
            navigator.activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            navigator.activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
