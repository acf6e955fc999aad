// Stand-in for a phone maker's ROM helper for the overlay permission. The host here is plain
// Android, which VendorDetector never reports as this ROM; the check asks AppOps as the ROMs
// that lack Settings.canDrawOverlays do, and the request opens the app's settings page.
package rom;

import android.content.Context;

public class VendorE {
    public static boolean check(Context context) {
        return VendorDetector.canDrawOverlays(context);
    }

    public static void request(Context context) {
        VendorDetector.openAppSettings(context);
    }
}
