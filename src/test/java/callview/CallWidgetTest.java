/*
 * Drives the call, speed-dating and history screens end to end under Robolectric against a local
 * AppServer started for each test. The server's own handlers are invoked directly to play the
 * other party. setUp starts the server and grants camera, microphone and location permissions so
 * screens that check them can open. tearDown clears the logged-in account, empties its push log
 * and stops the server, so each test has to begin with Server.logIn. Helpers take the next started
 * Intent, build the activity it names and read that activity's root widget, which is how every
 * test reaches its screen.
 */
package callview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.app.activity.BaseActivity;
import com.app.views.soulplanet.view.SoulPlanetsView;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.CallActivity;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.app.dialog.SpeedDatingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;

import app.call.CallManager;
import app.executor.ExecutorManager;
import app.observer.AccountManager;
import app.rtc.AgoraRtcManager;
import app.rtc.EngineEventCallback;
import app.rtc.EngineThread;
import app.service.AppServiceLocator;
import dialog.AgoraInviteDialog;
import com.bravatro.bratetra.dialog.RechargeDialog;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class CallWidgetTest {
    /**
     * Created fresh for each test by Server.start(); tests read its users, calls and events maps
     * to check what the app sent.
     */
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // Granted on the shadow application so permission checks pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        // The pushes these calls got are no other test's log.
        AccountManager.getInstance().wsLog.setLength(0);
        server.stop();
    }

    /**
     * Pops the next started Intent off the shadow application's queue, so each call consumes one;
     * the following call returns the next Intent or null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Unchecked cast, so the caller's variable type picks T and a wrong type fails with
     * ClassCastException only where the result is assigned; the widget is the first child of
     * android.R.id.content.
     */
    static <T> T widget(BaseActivity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The call activity is requested asynchronously, so this waits for it, checks that it is
     * CallActivity and builds it from that same Intent so the call's extras reach the widget.
     */
    static CallWidget openCallScreen() throws Exception {
        // Peeks rather than gets, so the Intent stays queued for nextStarted on the next line.
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        return widget(Robolectric.buildActivity(CallActivity.class, intent).setup().get());
    }

    static String text(CallWidget widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Plays the callee answering: it runs the server's call/getAgoraDialog handler in a session
     * for the callee user with the arguments [callId, "accept"].
     */
    void accept(int calleeId, String callId) {
        server.handlers.get("call/getAgoraDialog").handle(new AppServer.Session("callee", server.users.get(calleeId)),
                new JSONArray(java.util.Arrays.asList(callId, "accept")));
    }

    @Test
    public void profileCallRingsTheOtherSideIsAcceptedCountsAndHangsUp() throws Exception {
        // User 103 calls user 102 from 102's profile.
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().openUserDetailById(102);
        BaseActivity profile = Robolectric.buildActivity(UserDetailActivity.class, nextStarted()).setup().get();
        com.bratetra.userdetail.UserDetailWidget detail = widget(profile);
        // The call button needs the profile to be loaded, so clicking before then would act on no
        // user.
        Server.await(() -> detail.isUserLoaded);
        detail.findViewById(com.bratetra.userdetail.R.id.ll_call).performClick();
        // Chooses video in the first dialog; the first button of the dialog that follows confirms
        // the call.
        Server.awaitDialog().findViewById(com.bratetra.userdetail.R.id.tv_video).performClick();
        ((ViewGroup) Server.awaitDialog().findViewById(R.id.ll_buttons)).getChildAt(0).performClick();

        CallWidget call = openCallScreen();
        assertEquals("Mia", text(call, R.id.tv_nickname));
        // The callee has received exactly one push so far, the ring.
        assertEquals(1, server.events.get(102).size());
        accept(102, call.dialog.getId());
        // Waits until the call is connected and its timer has ticked once, which shows that
        // counting starts on accept.
        Server.await(() -> CallManager.getInstance().isInCall() && text(call, R.id.tv_duration).equals("00:01"));
        assertEquals("通话中", text(call, R.id.tv_status));

        // Beauty: the lightening item shows its level; a new level is kept and reaches the engine.
        call.findViewById(R.id.tv_lightening).performClick();
        // The bar shows the stored lightening level on a 0..100 scale; it reads 100 before any
        // change.
        assertEquals(100, call.beautyBar.getProgress());
        // Fires the bar's own listener with fromUser true, as a drag would.
        shadowOf(call.beautyBar).getOnSeekBarChangeListener().onProgressChanged(call.beautyBar, 30, true);
        assertEquals(30, call.beautyPresenter.loadLightening());
        // The engine takes the level as a fraction, so 30 on the bar becomes 0.3f.
        Server.await(() -> AppServiceLocator.audioEngine.engine.rtcEngine.beautyOptions.lighteningLevel == 0.3f);
        call.findViewById(R.id.tv_hangup).performClick();
        assertTrue(call.getActivity().isFinishing());
        // The screen finishes at once on hangup, but the server only marks the call closed when
        // the app's request arrives, hence the wait.
        Server.await(() -> "closed".equals(server.calls.get(call.dialog.getId()).getString("status")));
        // The caller's balance on the server after the call has been charged.
        assertEquals(180, server.users.get(103).getJSONObject("diamond_info").getIntValue("amount"));
    }

    @Test
    public void callWithoutEnoughDiamondsEndsWithTheRechargePrompt() throws Exception {
        // User 104 cannot pay for the call; here it is started directly through CallManager rather
        // than from a profile.
        Server.logIn(server, 104);
        // The server's record is round-tripped through JSON to build a separate User bean for the
        // app.
        CallManager.getInstance().startVideoCall(com.alibaba.fastjson.JSON.parseObject(server.users.get(102).toJSONString(),
                com.app.model.protocol.bean.User.class), "video", "1");
        CallWidget call = openCallScreen();
        accept(102, call.dialog.getId());
        // The shortfall only shows after accept, which opens the recharge dialog and finishes the
        // call screen.
        assertTrue(Server.awaitDialog() instanceof RechargeDialog);
        assertTrue(call.getActivity().isFinishing());
        Server.await(() -> "closed".equals(server.calls.get(call.dialog.getId()).getString("status")));
    }

    @Test
    public void audioSpeedDatingShowsThePlanetAndAMatchStartsACall() throws Exception {
        Server.logIn(server, 103);
        // Requesting "audio" leads to the planet page.
        AppServiceLocator.interactionBase().requestSpeedDating("", "audio");
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BaseActivity page = Robolectric.buildActivity(SpeedDatingActivity.class, nextStarted()).setup().get();
        com.bratetra.speeddating.SpeedDatingWidget speed = widget(page);
        SoulPlanetsView planets = speed.findViewById(com.bimoliao.speeddating.R.id.soul_planet_view);
        // The planet view fills with three users once the server's list arrives.
        Server.await(() -> planets.getChildCount() == 3);
        // Each planet has its user's avatar, fetched from its URL.
        assertTrue(speed.presenter.getPlanetUsers().stream().allMatch(user -> user.planetBitmap() != null));

        // A match arrives as an invite dialog; confirming it opens the call screen.
        Dialog invite = Server.awaitDialog();
        assertTrue(invite instanceof AgoraInviteDialog);
        invite.findViewById(R.id.tv_confirm).performClick();
        CallWidget call = openCallScreen();
        Server.await(() -> CallManager.getInstance().isInCall());
        assertEquals("Lily", text(call, R.id.tv_nickname));
        // The audio engine has joined the call's channel.
        assertTrue(AppServiceLocator.getServiceLocator().getAudioEngine().isJoined());
        // Ends the call before teardown stops the server.
        call.close();
    }

    @Test
    public void videoSpeedDatingKeepsMatchingOnStayAndClosesOnLeave() throws Exception {
        // User 102 enters video speed dating; the server marks the status "video" once the app has
        // registered it.
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().requestSpeedDating("", "video");
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BaseActivity page = Robolectric.buildActivity(VideoSpeedActivity.class, nextStarted()).setup().get();
        Server.await(() -> "video".equals(server.users.get(102).getString("status_speed_dating")));
        // The top-left view asks whether to leave; the confirm button stays and the cancel button
        // leaves.
        page.findViewById(com.bimoliao.speeddating.R.id.view_top_left).performClick();
        SpeedDatingDialog leave = (SpeedDatingDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续赚钱", leave.confirmView.getText().toString());
        leave.confirmView.performClick();
        // Every call the app made has been answered.
        ThreadPoolExecutor executor = ExecutorManager.getInstance().getExecutor();
        // Waits until the shared executor has no running or queued task, so any request made by
        // the confirm has finished before the status is checked.
        Server.await(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        assertEquals("video", server.users.get(102).getString("status_speed_dating"));

        page.findViewById(com.bimoliao.speeddating.R.id.view_top_left).performClick();
        ((SpeedDatingDialog) ShadowDialog.getLatestDialog()).cancelView.performClick();
        // Cancel ends speed dating on the server with status "close" and finishes the page.
        Server.await(() -> "close".equals(server.users.get(102).getString("status_speed_dating")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkInTheSpeedDatingTextIsOpenedByItsTap() {
        // Built straight on the application context with no activity around it.
        com.bratetra.speeddating.VerticalScrollTextView text = new com.bratetra.speeddating.VerticalScrollTextView(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda can only write into an effectively final holder.
        String[] opened = new String[1];
        text.setCallback(url -> opened[0] = url);
        text.setText(text.parseHtml("<a href=\"app://history\">看看谁在速配</a>"));
        TextView shown = (TextView) text.getCurrentView();
        // A spec of 0 is UNSPECIFIED, so the view takes its text's size; layout then gives it a
        // Layout to hit-test against.
        shown.measure(0, 0);
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        // The middle of the link's text, where a finger lands on it.
        android.text.Layout layout = shown.getLayout();
        // x is the middle of the first line in view coordinates (left padding, minus scroll, plus
        // the midpoint of the line's left and right), and y is the midpoint of its top and bottom
        // below the top padding; the link fills the line, so the point falls on it.
        float x = shown.getTotalPaddingLeft() - shown.getScrollX() + (layout.getLineLeft(0) + layout.getLineRight(0)) / 2;
        float y = shown.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        // A down at time 0 and an up at 10 ms at the same point make one tap.
        shown.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shown.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("app://history", opened[0]);
    }

    @Test
    public void historyListsTheCallsMade() throws Exception {
        // User 103 starts two calls through the server handler: video to 101 and audio to 104.
        Server.logIn(server, 103);
        AppServer.Session caller = new AppServer.Session("caller", server.users.get(103));
        server.handlers.get("call/startCall").handle(caller, new JSONArray(java.util.Arrays.asList(101, "", "video", "", "")));
        server.handlers.get("call/startCall").handle(caller, new JSONArray(java.util.Arrays.asList(104, "", "audio", "", "")));
        // The history is opened for "video", so only the first of those calls is listed.
        AppServiceLocator.interactionBase().openSpeedDatingHistory("video");
        BaseActivity page = Robolectric.buildActivity(SpeedDatingHistoryActivity.class, nextStarted()).setup().get();
        RecyclerView list = ((ViewGroup) widget(page)).findViewById(com.bimoliao.speeddating.R.id.recyclerview);
        Server.await(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its row views only after measure and layout; 480x800 gives it
        // room for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Lily", ((TextView) list.getChildAt(0).findViewById(com.bimoliao.speeddating.R.id.tv_nickname)).getText().toString());
    }

    /**
     * A call from another thread while the engine's worker is still starting finds no engine yet,
     * rather than one without its handler.
     */
    @Test
    public void anEngineCallWhileTheWorkerStartsIsDropped() throws Exception {
        // Holds anything the outside call throws, so the assertion runs on the test thread.
        Throwable[] thrown = new Throwable[1];
        // The manager's worker skips building a real engine and, before its normal loop starts,
        // makes a call from another thread and waits for it to return.
        AgoraRtcManager manager = new AgoraRtcManager() {
            @Override
            public EngineThread createThread(String appId, int role, int profile, EngineEventCallback callback) {
                // Inside the anonymous EngineThread, this would be the thread, so the manager is
                // captured here first.
                AgoraRtcManager self = this;
                return new EngineThread(RuntimeEnvironment.getApplication(), appId, role, profile, callback) {
                    @Override
                    public boolean ensureEngine() {
                        // Reports the engine as ready without creating one.
                        return true;
                    }

                    @Override
                    public void run() {
                        Thread other = new Thread(() -> {
                            try {
                                self.setSpeakerphone(true);
                            } catch (Throwable t) {
                                thrown[0] = t;
                            }
                        });
                        other.start();
                        try {
                            // Joining makes the outside call finish before super.run sets up the
                            // handler, so the call always lands in the starting window.
                            other.join();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag that InterruptedException clears.
                            Thread.currentThread().interrupt();
                        }
                        super.run();
                    }
                };
            }
        };
        // The next line reads the worker's handler as soon as initEngine returns, so by then the
        // worker's run has set it.
        manager.initEngine("app", 1, null);
        // Quitting the looper ends the worker's loop so the thread can finish.
        manager.engine.handler.getLooper().quit();
        assertNull(thrown[0]);
    }
}
