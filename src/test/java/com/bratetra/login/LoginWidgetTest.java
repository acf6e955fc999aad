/*
 * One Robolectric test of the login screen: with the privacy policy already recorded as agreed,
 * clicking the agreement row and then phone login must start PhoneLoginActivity with PARAM_STR
 * "1".
 */
package com.bratetra.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.activity.BaseActivity;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginWidgetTest {

    @Test
    public void oneKeyLoginWithoutCarrierFallsBackToPhoneLogin() {
        // Set before the activity is built so the screen starts as if the policy were accepted.
        SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets delayed startup work on the main looper run before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.rl_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.tv_phone_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The phone login test builds the same screen with "0" in this extra.
        assertEquals("1", next.getStringExtra(BaseActivity.PARAM_STR));
    }
}
