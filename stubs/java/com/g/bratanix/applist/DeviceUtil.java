// Stand-in for the Getui one-key login SDK's device id (com.g.gysdk, renamed here): the Android id.
package com.g.bratanix.applist;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
