/*
 * Checks a single permission against the app context from RuntimeData, and reports true only when
 * the result equals PERMISSION_GRANTED. One shared instance serves every caller.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
