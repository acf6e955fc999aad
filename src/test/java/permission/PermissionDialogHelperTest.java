/*
 * Drives PermissionDialogHelper on an activity registered as current in RuntimeData. Permissions
 * already held are granted at once without a system request. When a request is refused, the result
 * goes through onRequestPermissionsResult and is reported as denied when a rationale should be
 * shown, or as force denied when it should not.
 */
package permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogHelperTest {
    /**
     * Callback outcomes in order, each as a short word plus, for a denial, the first denied
     * permission's name.
     */
    final List<String> results = new ArrayList<>();
    final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            results.add("granted");
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissions) {
            results.add("denied " + deniedPermissions.get(0).name);
        }

        @Override
        public void onForceDenied(int requestCode) {
            results.add("force denied");
        }
    };
    AppCompatActivity activity;

    @Before
    public void setUp() {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The helper issues its requests through this activity, so requests can be read from its
        // shadow.
        RuntimeData.getInstance().setCurrentActivity(activity);
    }

    @Test
    public void heldPermissionsAreGrantedAtOnce() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionDialogHelper.getInstance().requestCallPermission(callback);
        assertEquals(1, results.size());
        assertEquals("granted", results.get(0));
        // Since both permissions are already held, no request was made to the activity.
        assertEquals(null, Shadows.shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusalsReachTheCallback() {
        PermissionDialogHelper helper = PermissionDialogHelper.getInstance();
        helper.requestLocationPermission(callback, false);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // With a rationale to show, refusing fine location counts as an ordinary denial.
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Only the first permission is refused, so it is the one named in the denied list.
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);

        helper.requestRecordPermission(callback, false);
        request = Shadows.shadowOf(activity).getLastRequestedPermission();
        // No rationale was set for the record permission, so refusing it is reported as force
        // denied.
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[denied android.permission.ACCESS_FINE_LOCATION, force denied]", results.toString());
    }
}
