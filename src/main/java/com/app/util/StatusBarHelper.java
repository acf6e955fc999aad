/*
 * Sets an activity's status bar color from a color resource, and can also switch its icons between
 * dark and light. Both methods return early for a null activity.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colors the status bar of an activity.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar background, and the color set next
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * As setStatusBarColor(activity, colorRes), with dark icons when darkIcons is true, for a
     * light bar.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkIcons) {
        setStatusBarColor(activity, colorRes);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes below; every other system UI flag the view already
        // had is kept.
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
