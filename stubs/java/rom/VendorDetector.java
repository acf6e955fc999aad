// Stand-in for the ROM detection of the overlay-permission helpers: the host here is plain
// Android, so no maker's ROM is detected. Holds the two steps the Vendor stand-ins share.
package rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

public class VendorDetector {
    public static boolean isVendorA() {
        return false;
    }

    public static boolean isVendorB() {
        return false;
    }

    public static boolean isVendorC() {
        return false;
    }

    public static boolean isVendorD() {
        return false;
    }

    public static boolean isVendorE() {
        return false;
    }

    static boolean canDrawOverlays(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
