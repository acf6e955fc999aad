/*
 * Checks OverlayPermission against the overlay setting that Robolectric reports, then checks the
 * settings screen it opens. The request must start ACTION_MANAGE_OVERLAY_PERMISSION with a
 * package: URI for this application.
 */
package floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {
    @Test
    public void checksAndOpensTheOverlaySettings() {
        Application app = RuntimeEnvironment.getApplication();
        OverlayPermission permission = new OverlayPermission();
        // ShadowSettings decides what canDrawOverlays returns, so each call to hasPermission sees
        // the value set just before it.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(permission.hasPermission(app));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(permission.hasPermission(app));

        permission.requestPermission(app);
        // The started intent is taken from the application's shadow, because requestPermission is
        // given the application, not an activity.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }
}
