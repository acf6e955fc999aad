package com.bratetra.phonelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.User;
import com.bratetra.login.R;
import com.bratetra.perfectinformation.PerfectInformationWidget;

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
import app.service.ActivityNavigator;
import impl.ActivityNavigatorProvider;
import impl.InteractionBase;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginWidgetTest {
    AppServer server;
    InteractionBase router = mock(InteractionBase.class);

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new PhoneLoginWidget(this));
        }
    }

    public static class ProfileHost extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new PerfectInformationWidget(this));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), new AppConfig());
        ActivityNavigator navigator = mock(ActivityNavigator.class);
        when(navigator.appApi()).thenReturn(router);
        ActivityNavigatorProvider.register(navigator);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    static void click(BaseActivity host, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(id).performClick();
    }

    @Test
    public void newAccountLogsInWithTheSmsCodeAndCompletesItsProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra(BaseActivity.PARAM_STR, "0");
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        click(host, R.id.rl_agreement);
        click(host, R.id.tv_send_verifycode);
        assertEquals(host.getString(R.string.phone_number_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.et_phone)).setText("13900000001");
        click(host, R.id.tv_send_verifycode);
        Server.await(() -> host.getString(R.string.send_verification_code_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) host.findViewById(R.id.et_verifiycode)).setText(server.smsCodes.get("13900000001"));
        assertFalse(host.findViewById(R.id.tv_send_verifycode).isEnabled());
        click(host, R.id.tv_phone_login);
        Server.await(host::isFinishing);

        User user = RuntimeData.getInstance().getUser();
        assertEquals("app://users/complete_profile", user.getRedirect_url());
        assertEquals(user.getSid(), HTTPCaller.Instance().getCommonField("sid"));
        verify(router).openPerfectInformation();

        ProfileHost profile = Robolectric.buildActivity(ProfileHost.class).setup().get();
        ((TextView) profile.findViewById(com.bratetra.perfectinformation.R.id.et_nickname)).setText("晚风");
        click(profile, com.bratetra.perfectinformation.R.id.btn_finish);
        Server.await(profile::isFinishing);
        verify(router).openMain(user.getSid());
        assertNull(server.users.get(user.getId()).get("redirect_url"));
        assertTrue(server.users.get(user.getId()).getString("nickname").equals("晚风"));
    }
}
