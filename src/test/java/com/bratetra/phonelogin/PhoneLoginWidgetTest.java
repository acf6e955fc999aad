/*
 * One Robolectric test takes a new account from phone login to a completed profile against a fresh
 * local server. It checks the empty-number toast, the sent code read back from server.smsCodes,
 * the login with it, and the redirect to PerfectInformationActivity. Entering a nickname there
 * then leads to MainActivity with FLAG_ACTIVITY_CLEAR_TASK and updates the server's user record.
 */
package com.bratetra.phonelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.User;
import com.bratetra.login.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.observer.AccountManager;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginWidgetTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Lets main-thread work due within a second run before each click, so a screen's delayed setup
     * has finished.
     */
    static void click(Activity host, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(id).performClick();
    }

    @Test
    public void newAccountLogsInWithTheSmsCodeAndCompletesItsProfile() throws Exception {
        // PARAM_STR "0" here; the login screen passes "1" when it opens this one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class).putExtra(BaseActivity.PARAM_STR, "0");
        PhoneLoginActivity host = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        click(host, R.id.rl_agreement);
        click(host, R.id.tv_send_verifycode);
        // Asking for a code with no number only shows a toast.
        assertEquals(host.getString(R.string.phone_number_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.et_phone)).setText("13900000001");
        click(host, R.id.tv_send_verifycode);
        Server.await(() -> host.getString(R.string.send_verification_code_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) host.findViewById(R.id.et_verifiycode)).setText(server.smsCodes.get("13900000001"));
        // The send-code button stays disabled after a code was sent.
        assertFalse(host.findViewById(R.id.tv_send_verifycode).isEnabled());
        click(host, R.id.tv_phone_login);
        Server.await(host::isFinishing);

        User user = RuntimeData.getInstance().getUser();
        // A new account logs in with a redirect to complete its profile.
        assertEquals("app://users/complete_profile", user.getRedirect_url());
        // The login's sid becomes a common field of later HTTP calls.
        assertEquals(user.getSid(), HTTPCaller.Instance().getCommonField("sid"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());

        PerfectInformationActivity profile = Robolectric.buildActivity(PerfectInformationActivity.class, next).setup().get();
        ((TextView) profile.findViewById(com.bratetra.perfectinformation.R.id.et_nickname)).setText("晚风");
        click(profile, com.bratetra.perfectinformation.R.id.btn_finish);
        Server.await(profile::isFinishing);
        Intent main = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Clear-task means the login screens are not left under the main screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Finishing the profile removes the server's redirect and saves the nickname.
        assertNull(server.users.get(user.getId()).get("redirect_url"));
        assertEquals("晚风", server.users.get(user.getId()).getString("nickname"));
    }
}
