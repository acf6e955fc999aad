/*
 * Holds process-wide state. getInstance returns the RuntimeData singleton, so callers of either
 * class share one object. init must run before getContext or getAppConfig return anything but
 * null.
 */
package com.app.model;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.User;

/**
 * What the app holds while it runs: its context and config, the activity in front, the logged-in
 * user and the login state.
 */
public class BaseRuntimeData {

    public Context context;

    public AppConfig appConfig;

    public AppCompatActivity currentActivity;

    public User user;

    public boolean isLogin;

    public static BaseRuntimeData getInstance() {
        return RuntimeData.getInstance();
    }

    public void init(Context context, AppConfig appConfig) {
        // Keeping the application context rather than the one passed in keeps an activity from
        // being held past its life.
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
    }

    public Context getContext() {
        return context;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Only stores the flag; nothing here clears user when it turns false.
     */
    public void setLoginStatus(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
