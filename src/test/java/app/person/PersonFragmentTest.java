/*
 * Drives the 我的 tab of MainActivity under Robolectric against a local AppServer, checking the user
 * header, the menu binding and the seven-day sign-in flow. setUp starts the server before every
 * test, and tearDown clears the AccountManager before stopping it so no login carries into the
 * next test. Every test logs a user in with Server.logIn before MainActivity is built, then waits
 * on asynchronous answers with Server.await. Handlers in server.handlers are swapped per test to
 * slow or trim answers, and server.users is read back to check what the app wrote on the server
 * side.
 */
package app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.AppMenu;
import com.bratetra.person.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.bratetra.dialog.SignInDialog;
import com.bravatro.bratetra.dialog.SignInPersonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adapter.BaseViewHolder;
import app.observer.AccountManager;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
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
     * Logs userId in, builds MainActivity through its full setup lifecycle, waits for tab index 0
     * to be current, then switches to 我的 and takes the fragment from fl_content after the click.
     * It returns only once the presenter holds the user and seven sign-in days, so callers can
     * read those views without waiting again.
     */
    PersonFragment openMine(int userId) throws Exception {
        Server.logIn(server, userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.await(() -> main.currentTab == 0);
        main.findViewById(com.bravatro.assemble.R.id.tab_mine).performClick();
        PersonFragment fragment = (PersonFragment) main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        Server.await(() -> fragment.presenter.user != null && fragment.presenter.getSignInCount() == 7);
        return fragment;
    }

    /**
     * With the user info slow, going to 我的 and back to 首页 before it comes crashes nothing, and
     * 我的 shows the user when it is shown again.
     */
    @Test
    public void switchingTabsWhileTheUserLoadsKeepsTheMineTab() throws Exception {
        // The latch holds the request inside the wrapped handler until countDown, so both tab
        // switches below happen while the user info is still pending.
        CountDownLatch slow = new CountDownLatch(1);
        // The original handler is kept so the wrapper can delegate to it and still return the real
        // user.
        AppServer.Handler userInfo = server.handlers.get("user/getUserInfo");
        server.handlers.put("user/getUserInfo", (session, args) -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then answers anyway so the request does not hang.
                Thread.currentThread().interrupt();
            }
            return userInfo.handle(session, args);
        });
        Server.logIn(server, 102);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.await(() -> main.currentTab == 0);
        main.findViewById(com.bravatro.assemble.R.id.tab_mine).performClick();
        PersonFragment fragment = (PersonFragment) main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        main.findViewById(com.bravatro.assemble.R.id.tab_home).performClick();
        // Released only after leaving 我的, so the user arrives while the fragment is not shown.
        slow.countDown();
        Server.await(() -> fragment.presenter.user != null);
        // Visibility and nickname are checked on the reference taken before the switches, so this
        // also checks that the same fragment instance comes back.
        main.findViewById(com.bravatro.assemble.R.id.tab_mine).performClick();
        assertTrue(fragment.isVisible());
        assertEquals("Mia", ((TextView) fragment.getView().findViewById(R.id.tv_nickname)).getText().toString());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws then; callers wait for the sign-in list first.
     */
    static View day(PersonFragment fragment, int position) {
        return fragment.signView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheUserAndSigningInOnceGivesTheRewardAndDisablesTheDay() throws Exception {
        PersonFragment fragment = openMine(102);
        assertEquals("Mia", ((TextView) fragment.getView().findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(5, fragment.menuAdapter.getItemCount());
        assertEquals("签到", fragment.signButton.getText().toString());
        // Day 0 starts unselected, so its later selection shows that the sign-in updated the
        // strip.
        assertFalse(day(fragment, 0).isSelected());

        fragment.signButton.performClick();
        Dialog dialog = Server.awaitDialog();
        assertTrue(dialog instanceof SignInDialog);
        // Waits for the dialog's own seven days before tapping tv_sign.
        Server.await(() -> ((SignInDialog) dialog).getSignInCount() == 7);
        dialog.findViewById(com.bravatro.assemble.R.id.tv_sign).performClick();
        Server.await(() -> "已签到".equals(fragment.signButton.getText().toString()));
        assertEquals("签到成功，获得5钻石", ShadowToast.getTextOfLatestToast());
        // Reads the server record directly, so this checks that the reward was credited on the
        // server and not only shown in the toast.
        assertEquals(5, server.users.get(102).getJSONObject("diamond_info").getIntValue("amount"));
        assertTrue(fragment.signButton.isSelected());
        Server.await(() -> day(fragment, 0).isSelected());

        // Signed in today: the button tells the day's reward and signs in no more.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The main looper is first advanced by a second, so work posted up to that point after the
        // sign-in runs before this second tap.
        fragment.signButton.performClick();
        assertTrue(Server.awaitDialog() instanceof SignInPersonDialog);
        // Still 5: the second tap must not grant a second reward.
        assertEquals(5, server.users.get(102).getJSONObject("diamond_info").getIntValue("amount"));
    }

    @Test
    public void aMenuRowReboundToASubTitleShowsItWithoutTheOldRightIcon() throws Exception {
        PersonFragment fragment = openMine(102);
        // Mutates the presenter's menu item in place and binds the same holder twice by hand, as
        // with a recycled row: first with a right icon, then with only a sub-title.
        AppMenu menu = fragment.presenter.getMenu(0);
        BaseViewHolder holder = (BaseViewHolder) fragment.menuView.findViewHolderForAdapterPosition(0);
        menu.setRight_icon_url("/images/menu_edit.png");
        fragment.menuAdapter.onBindViewHolder(holder, 0);
        menu.setRight_icon_url(null);
        menu.setSub_title("未完善");
        fragment.menuAdapter.onBindViewHolder(holder, 0);
        // The sub-title must show, and the icon from the first binding must be hidden rather than
        // left over.
        assertEquals(View.VISIBLE, holder.getView(R.id.tv_sub_title).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.iv_sub_title).getVisibility());
    }

    @Test
    public void aSignedInDayTappedWithoutTodaysBonusCrashesNothing() throws Exception {
        // Marks user 102 as signed in today with one day before the app loads; fluentPut returns
        // the object, so put chains onto it.
        server.users.get(102).fluentPut("sign_in_date", LocalDate.now().toString()).put("sign_in_days", 1);
        AppServer.Handler signInList = server.handlers.get("user/getSignInList");
        // Wraps the list handler to drop today_bonus from its answer, leaving a completed sign-in
        // with no bonus to show.
        server.handlers.put("user/getSignInList", (session, args) -> {
            JSONObject answer = signInList.handle(session, args);
            answer.remove("today_bonus");
            return answer;
        });
        PersonFragment fragment = openMine(102);
        assertTrue(fragment.presenter.isSignInComplete());
        // Tapping day 0 in that state must leave the fragment up; any exception thrown by the
        // click fails the test.
        day(fragment, 0).performClick();
        assertTrue(fragment.isVisible());
    }
}
