/*
 * Covers start-up and account flow: which screen the launcher leads to, pushes reaching a
 * logged-in user, logout, sharing, and a content-less screen's title. Each test starts a fresh
 * AppServer and logs in first when it needs to. It then builds MainActivity or a router-started
 * activity and waits on state reached through the server's polling. tearDown clears the shared
 * AccountManager and stops the server, so no login carries into the next test.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.observer.AccountManager;
import app.route.Navigator;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
     * Returns null when nothing was started; otherwise it returns the started activity's class
     * name, consuming that intent.
     */
    static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Logs in through the test server, so later calls carry that user's session.
     */
    void logIn(int userId) {
        Server.logIn(server, userId);
    }

    @Test
    public void launcherOpensLoginWhenLoggedOut() {
        // With no login, the launcher finishes at once and hands over to the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextActivity());
    }

    @Test
    public void pushedTipShowsAndLogoutReturnsToLogin() throws Exception {
        logIn(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A logged-in launcher stays open and starts outside chat mode.
        assertFalse(main.isFinishing());
        assertFalse(main.isChatMode());
        // Pushes reach the app only through the account's poll thread, so the test waits for it
        // and for the home tab before pushing.
        Server.await(() -> main.currentTab == 0 && AccountManager.getInstance().pollThread != null);

        // Queues an interaction push for user 101; the tip_popup type shows a dialog with its
        // title and content.
        server.push(101, "interaction", new JSONObject().fluentPut("type", "tip_popup")
                .fluentPut("tip_popup", new JSONObject().fluentPut("title", "今日推荐").fluentPut("content", "有人看了你")));
        Dialog dialog = Server.awaitDialog();
        assertEquals("今日推荐", ((TextView) dialog.findViewById(com.bravatro.bratetra.R.id.tv_title)).getText().toString());

        // Logout sends the user back to the login screen and clears the session.
        AppServiceLocator.interactionBase().logout();
        assertEquals(LoginActivity.class.getName(), nextActivity());
        // The session id is removed from the common request fields.
        assertNull(HTTPCaller.Instance().getCommonField("sid"));
        assertFalse(RuntimeData.getInstance().isLogin);
    }

    @Test
    public void pushedChatMessageShowsTheTopTip() throws Exception {
        logIn(101);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The chat push below needs the poll thread running to be picked up.
        Server.await(() -> AccountManager.getInstance().pollThread != null);
        // A chat push from user 103 with prompts set, which asks for the top tip.
        server.push(101, "chat", new JSONObject().fluentPut("sender", new JSONObject().fluentPut("id", 103).fluentPut("nickname", "Leo"))
                .fluentPut("content", "你好").fluentPut("prompts", true));
        // The router behind interactionBase is the Navigator, which holds the top tip view.
        Navigator navigator = (Navigator) AppServiceLocator.interactionBase();
        Server.await(() -> navigator.topTipView != null && navigator.topTipView.isTipShowing());
    }

    @Test
    public void shareDialogSharesTheInviteToQQ() throws Exception {
        logIn(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page shows its progress dialog once the client config comes; the share dialog
        // is to come after it.
        Server.await(() -> main.currentTab == 0);
        AppServiceLocator.interactionBase().showShareDialog("link");
        // Confirming shares the invite to QQ.
        Server.awaitDialog().findViewById(com.bravatro.bratetra.R.id.tv_confirm).performClick();
        // The QQ share fails under the test host and logs this message, which marks that the share
        // was attempted.
        Server.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> "QQ分享出错了".equals(log.msg)));
    }

    @Test
    public void screenWithoutContentShowsItsTitle() {
        // Opened without a login; the title comes from the screen's own setup.
        AppServiceLocator.interactionBase().openAboutMe();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class, next).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }
}
