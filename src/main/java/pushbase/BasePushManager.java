/*
 * Base for push registrations. Subclasses implement register and unregister. They can use readMeta
 * to fetch a string from the app's manifest meta-data, reportMissing to log an absent key, and log
 * for info lines, all under the push tag.
 */
package pushbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.util.MLog;

import callback.PushTokenCallback;

/**
 * Base of the phone makers' push registrations: reads their keys from the manifest's meta-data.
 */
public abstract class BasePushManager {

    public abstract void register(Context context, PushTokenCallback callback);

    public abstract void unregister(Context context, UnregisterInfo info);

    public void log(String message) {
        MLog.i("push", message);
    }

    public void reportMissing(String key) {
        MLog.e("push", "meta-data " + key + " is missing");
    }

    public String readMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app has no meta-data bundle, when the key is absent or not a string,
            // and, below, when the package is not found.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
