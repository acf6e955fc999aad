// Stand-in for the Getui one-key login SDK's context holder (com.g.gysdk, renamed here): the app
// context and key that GYManager.init sets.
package com.g.bratanix.base;

import android.content.Context;

public class SdkContext {
    public static Context context;
    public static String appKey = "";

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppPackage() {
        return context == null ? null : context.getPackageName();
    }
}
