/*
 * Drives the carrier one-tap login through LoginManager, recording which LoginCallback method
 * fired as a string. In the success path mobile data is connected and the carrier helper is given
 * a number. The login page then opens, and a token is delivered only once the privacy box is
 * ticked. The failure path has no number and no current activity, and both the unchecked and
 * checked flows still report failure to the caller.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.bratanix.view.ELoginActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.g.bratanix.carrier.PreLoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    String result;
    /**
     * Each method writes a distinct prefix into result, so an assertion on the prefix shows which
     * outcome the manager chose.
     */
    LoginCallback callback = new LoginCallback() {
        public void onTokenReceived(String gyuid, String token) { result = "token " + token; }
        public void onAccountInvalid() { result = "invalid"; }
        public void onFailure(String failure) { result = "failure " + failure; }
        public void onOtherLoginClick() { result = "other"; }
    };

    @After
    public void tearDown() {
        // The carrier number and the masked number are static state, so they are cleared for the
        // next test.
        AuthnHelper.setPhoneNumber(null);
        PreLoginManager.Holder.getInstance().number = null;
    }

    @Test
    public void aCarrierNumberGivesATokenOnceThePrivacyBoxIsTicked() {
        Context app = RuntimeEnvironment.getApplication();
        RuntimeData.getInstance().init(app, new AppConfig());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(TelephonyManager.DATA_CONNECTED);
        AuthnHelper.setPhoneNumber("13812345678");
        LoginManager.getInstance().init(app);
        LoginManager.getInstance().preLoginAndLoginUnchecked(app, null, callback);
        // Pre-login answers are posted to the main looper; idling delivers them and starts the
        // login page.
        shadowOf(Looper.getMainLooper()).idle();

        ELoginActivity page = Robolectric.buildActivity(ELoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping login with the privacy box unticked reaches no callback.
        assertNull(result);

        ELoginActivity.getPrivacyCheckBox(page).performClick();
        page.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The token is expected to begin with "1:", and the page finishes after handing it over.
        assertTrue(result, result.startsWith("token 1:"));
        assertTrue(page.isFinishing());
        // The masked number keeps the first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", PreLoginManager.Holder.getInstance().number);
    }

    /**
     * With no carrier number pre-login fails; the caller hears it with no screen of the app's in
     * front, in both flows.
     */
    @Test
    public void aFailedPreLoginReachesTheCallerWithoutAnActivity() {
        Context app = RuntimeEnvironment.getApplication();
        RuntimeData.getInstance().init(app, new AppConfig());
        // No current activity, so the failure must reach the callback without any screen to show
        // it on.
        RuntimeData.getInstance().setCurrentActivity(null);
        LoginManager.getInstance().init(app);
        LoginManager.getInstance().preLoginAndLoginUnchecked(app, null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result, result.startsWith("failure "));
        // Cleared so the next assertion reflects only the checked flow.
        result = null;
        LoginManager.getInstance().preLoginAndLoginChecked(app, null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result, result.startsWith("failure "));
    }
}
