package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.DateFormat;

import com.bravatro.assemble.R;

import java.util.Calendar;
import java.util.List;

/**
 * Helpers of the chat and user lists: message times, default avatars, the app's foreground state.
 */
public class BaseUtil {
    /**
     * Whether the app counts as the top app; monitorForeground clears it while the app is in the
     * background.
     */
    public static boolean topApp = true;

    /**
     * A message time as chat lists show it: the time of day today, "昨天" and the time yesterday,
     * month and day earlier this year, else the full date. The time of day follows the device's
     * 12/24-hour setting.
     */
    public static String getRecentChatTime(long millis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        if (sameDay(now, time)) {
            return DateFormat.format(clock, time).toString();
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, time)) {
            return "昨天 " + DateFormat.format(clock, time);
        }
        String date = now.get(Calendar.YEAR) == time.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return DateFormat.format(date, time).toString();
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The avatar shown before a user's own loads: sex 1 is a man.
     */
    public static int getDefaultAvatar(int sex) {
        return sex == 1 ? R.drawable.avatar_default_man : R.drawable.avatar_default_woman;
    }

    /**
     * True when one of the app's processes is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void setTopApp(Context context, boolean top) {
        topApp = top;
    }
}
