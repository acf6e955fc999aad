package com.app.util;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * The app's log, to logcat when debug is on. r() lines are also kept, the latest REPORT_LINES of
 * them, for getReportLog.
 */
public class MLog {
    public static boolean debug = true;

    public static final int REPORT_LINES = 200;

    private static final ArrayDeque<String> reportLines = new ArrayDeque<>();

    public static void i(String msg) {
        i("app", msg);
    }

    public static void w(String msg) {
        w("app", msg);
    }

    public static void e(String msg) {
        e("app", msg);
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

    /**
     * Logs a line that goes into the report log.
     */
    public static void r(String msg) {
        r("report", msg);
    }

    public static void r(String tag, String msg) {
        i(tag, msg);
        synchronized (reportLines) {
            if (reportLines.size() >= REPORT_LINES) {
                reportLines.removeFirst();
            }
            reportLines.addLast(System.currentTimeMillis() + " " + tag + ": " + msg);
        }
    }

    /**
     * The kept r() lines, oldest first, one a line.
     */
    public static String getReportLog() {
        synchronized (reportLines) {
            return String.join("\n", reportLines);
        }
    }
}
