/*
 * Each request takes a code from a rolling counter. The code is stored in requests, with its
 * callback and showTip, only when the system is actually asked, and onRequestPermissionsResult
 * consumes it once. Both of those methods are synchronized on the one shared instance, so the
 * counter and the map change under a single lock. An answer resolves to exactly one of three
 * outcomes: all granted, refused for good, or refused with a later ask still possible.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.app.model.RuntimeData;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through the current activity. What is held already is granted at
 * once; otherwise the system asks, and the activity hands the answer to onRequestPermissionsResult.
 * With showTip, a refusal for good offers the app's settings page. The callback may be null.
 */
public class PermissionDialogHelper {
    /**
     * What calls, voice recording and the camera need.
     */
    public static final String[] MEDIA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final PermissionDialogHelper instance = new PermissionDialogHelper();

    /**
     * Pending requests, keyed by code. An entry is added only when the system is asked and is
     * removed when its result arrives.
     */
    private final SparseArray<Request> requests = new SparseArray<>();

    /**
     * The next code to hand out. It counts up from 1000 to 0xffff: once 65535 is handed out, the
     * counter returns to 1000.
     */
    private int nextCode = 1000;

    public static PermissionDialogHelper getInstance() {
        return instance;
    }

    /**
     * Returns true for an empty array, and false at the first permission not held.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionHelper.getInstance().hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(PermissionCallback callback) {
        requestPermissions(callback, true);
    }

    /**
     * Asks for the camera and the microphone.
     */
    public void requestPermissions(PermissionCallback callback, boolean showTip) {
        request(MEDIA, callback, showTip);
    }

    /**
     * The same as requestPermissions(callback): camera and microphone, with the settings tip on.
     */
    public void requestCallPermission(PermissionCallback callback) {
        request(MEDIA, callback, true);
    }

    public void requestRecordPermission(PermissionCallback callback, boolean showTip) {
        request(RECORD, callback, showTip);
    }

    public void requestLocationPermission(PermissionCallback callback, boolean showTip) {
        request(LOCATION, callback, showTip);
    }

    public synchronized void request(String[] permissions, PermissionCallback callback, boolean showTip) {
        // A code is taken even when the system is never asked, so the granted and denied callbacks
        // below still receive one.
        int requestCode = nextCode;
        // Request codes must fit in 16 bits.
        nextCode = nextCode < 0xffff ? nextCode + 1 : 1000;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionHelper.getInstance().hasPermission(permission)) {
                missing.add(permission);
            }
        }
        // Everything is already held: the callback fires at once on the caller's thread, and
        // nothing is stored.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionsGranted(requestCode);
            }
            return;
        }
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // With no usable activity the system cannot ask. The missing permissions are reported as
        // plainly denied, not force-denied.
        if (!Util.isActivityUseable(activity)) {
            if (callback != null) {
                callback.onPermissionsDenied(requestCode, infos(missing));
            }
            return;
        }
        // The request is stored before asking, so the later result, which comes back through the
        // activity, finds its callback. Only the missing permissions are asked for.
        requests.put(requestCode, new Request(callback, showTip));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * The activity's answer to a request made here; other request codes are left alone.
     */
    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = requests.get(requestCode);
        if (request == null) {
            return;
        }
        // Removing the entry first means each code is answered once; a repeated result for it is
        // ignored.
        requests.remove(requestCode);
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        List<String> denied = new ArrayList<>();
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // One denied permission with no rationale to show, or no activity at all, marks
                // the whole answer as refused for good. For example, camera denied with a
                // rationale and microphone denied without one sets forever, so onForceDenied fires
                // and onPermissionsDenied does not.
                forever |= activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            if (request.callback != null) {
                request.callback.onPermissionsGranted(requestCode);
            }
        } else if (forever) {
            // The tip needs both showTip and a usable activity, but the callback is told either
            // way.
            if (request.showTip && Util.isActivityUseable(activity)) {
                showSettingsTip(activity);
            }
            if (request.callback != null) {
                request.callback.onForceDenied(requestCode);
            }
        } else if (request.callback != null) {
            request.callback.onPermissionsDenied(requestCode, infos(denied));
        }
    }

    /**
     * The positive button opens this app's details page in system settings, found from the
     * activity's package name. The negative button only closes the dialog.
     */
    public void showSettingsTip(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("权限已被拒绝，请到设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }

    /**
     * Wraps each name in a PermissionInfo, keeping the order of the list.
     */
    private static List<PermissionInfo> infos(List<String> permissions) {
        List<PermissionInfo> infos = new ArrayList<>();
        for (String permission : permissions) {
            infos.add(new PermissionInfo(permission));
        }
        return infos;
    }

    private static class Request {
        final PermissionCallback callback;
        final boolean showTip;

        Request(PermissionCallback callback, boolean showTip) {
            this.callback = callback;
            this.showTip = showTip;
        }
    }
}
