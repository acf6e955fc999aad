package com.bratetra.login;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.app.activity.BaseActivity;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.util.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.login.LoginManager;
import app.service.ActivityNavigator;
import impl.ActivityNavigatorProvider;
import impl.InteractionBase;

@RunWith(RobolectricTestRunner.class)
public class LoginWidgetTest {

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new LoginWidget(this));
        }
    }

    @Test
    public void oneKeyLoginWithoutCarrierFallsBackToPhoneLogin() {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), new AppConfig());
        InteractionBase router = mock(InteractionBase.class);
        ActivityNavigator navigator = mock(ActivityNavigator.class);
        when(navigator.appApi()).thenReturn(router);
        ActivityNavigatorProvider.register(navigator);
        SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
        LoginManager.getInstance().init2(RuntimeEnvironment.getApplication());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.rl_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.tv_phone_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        verify(router).openPhoneLogin("1");
    }
}
