package permission;

import java.util.List;

/**
 * The outcome of a PermissionDialogHelper request, with the request's code.
 */
public interface PermissionCallback {

    void onPermissionsGranted(int requestCode);

    /**
     * Some were refused, and the system may still ask for them again.
     */
    void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissions);

    /**
     * Some were refused for good ("don't ask again"); only the app's settings can grant them now.
     */
    void onForceDenied(int requestCode);
}
