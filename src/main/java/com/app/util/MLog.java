package com.app.util;

import android.util.Log;

/**
 * The app's log, to logcat when debug is on.
 */
public class MLog {
    public static boolean debug = true;

    public static void i(String msg) {
        i("app", msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, "" + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, "" + msg);
        }
    }
}
