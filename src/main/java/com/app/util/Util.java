package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 * Small checks used across the screens.
 */
public class Util {
    private static final Random random = new Random();

    /**
     * True while the activity can still show dialogs and windows.
     */
    public static boolean isActivityUseable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A random number from min up to, not including, max.
     */
    public static int getRandomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean isWeChatAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dip2px(float dp) {
        return DisplayHelper.dp2px(dp);
    }
}
