// Stand-in for Umeng's analytics SDK (com.umeng.analytics), which sends the app's error reports to
// Umeng's servers and is not on Maven Central: the reports are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", error);
    }
}
