/*
 * Walks the guide chat screen from its first tap, through the red-packet dialog, the points dialog
 * and the skip button. It then checks that finishing posts exactly one Integer event on the
 * default EventBus. The test object subscribes in setUp and unregisters in tearDown, so every
 * Integer posted during the test lands in events. User 101 is logged in on a fresh server before
 * each test.
 */
package com.bratetra.chatlist.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.util.SPManager;
import com.bratetra.chatlist.R;
import com.bravatro.assemble.activity.GuideChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GuideChatWidgetTest {
    AppServer server;
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Integer code) {
        events.add(code);
    }

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        Server.logIn(server, 101);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void walksThroughItsDialogsAndFinishes() throws Exception {
        // The flag starts as true so that the later check can show that the skip button stores
        // false.
        SPManager.getInstance().putBoolean("show_guide_chatlist", true);
        Activity activity = Robolectric.buildActivity(GuideChatActivity.class).setup().get();

        // Tapping the second option is expected to show the second message and hide the bottom
        // options. The red-packet dialog comes up afterwards, so it is awaited rather than read at
        // once.
        activity.findViewById(R.id.ll_content_two).performClick();
        assertEquals("聊聊可以吗？", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg_two).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_content).getVisibility());
        Dialog redBao = Server.awaitDialog();
        assertTrue(redBao instanceof GuideRedBaoDialog);

        // Opening the packet closes its dialog and shows the points dialog in its place. That
        // dialog's text must contain 2积分, and its close button must dismiss it.
        redBao.findViewById(R.id.svga_kai).performClick();
        Dialog points = ShadowDialog.getLatestDialog();
        assertTrue(points instanceof GuideSucBaoDialog);
        assertFalse(redBao.isShowing());
        assertTrue(((TextView) points.findViewById(R.id.html_content)).getText().toString().contains("2积分"));
        points.findViewById(R.id.iv_close).performClick();
        assertFalse(points.isShowing());

        activity.findViewById(R.id.iv_skip).performClick();
        assertFalse(SPManager.getInstance().getBoolean("show_guide_chatlist", true));
        // Idling 300 ms of main-looper time lets delayed work run before the checks. Afterwards
        // the only event must be code 38, and the activity must be finishing.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of(38), events);
        assertTrue(activity.isFinishing());
    }
}
