/*
 * Tests the screen that lists who viewed the current user's profile. In the first test, user 101
 * fetches user 102's detail with source "home", which the test expects to record a visit on the
 * server. It then logs out and opens the list as 102 to check the visitor row, the VIP wall, and
 * that the wall's button brings up the recharge dialog. In the second test, 101 gets a visitor
 * written straight into the server record, and the wall must stay hidden.
 */
package com.bratetra.chatlist.seen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.bratetra.chatlist.R;
import com.bravatro.assemble.activity.SeenActivity;
import com.bravatro.bratetra.dialog.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class SeenWidgetTest {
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
     * Logs in, opens the screen through the service locator, builds the activity that call
     * started, and returns the widget that is the first child of its content view.
     */
    SeenWidget openSeen(int userId) throws Exception {
        Server.logIn(server, userId);
        AppServiceLocator.interactionBase().openSeen();
        SeenActivity activity = Robolectric.buildActivity(SeenActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return (SeenWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aProfileVisitShowsBehindTheVipWall() throws Exception {
        // Lily looks at Mia's profile.
        Server.logIn(server, 101);
        // A one-element array lets the anonymous callback pass the user out, because a captured
        // local variable must be effectively final.
        User[] seen = new User[1];
        AppServiceLocator.getUserApi().getUserDetail("102", "home", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                seen[0] = user;
            }
        });
        // Logging out only after the detail has arrived keeps the fetch made as 101 before the
        // login switches to 102.
        Server.await(() -> seen[0] != null);
        AccountManager.getInstance().clear();

        SeenWidget widget = openSeen(102);
        // The adapter count and a bound holder are awaited separately. The item can be in the
        // adapter before the RecyclerView has laid out a holder for it.
        Server.await(() -> widget.seenAdapter.getItemCount() == 1);
        Server.await(() -> widget.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = widget.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lily", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_vip_intercept).getVisibility());
        widget.findViewById(R.id.tv_open_vip).performClick();
        assertTrue(Server.awaitDialog() instanceof RechargeDialog);
    }

    @Test
    public void aVipUserSeesTheListWithoutTheWall() throws Exception {
        // fluentAdd returns the array itself, so a visitor list holding 103 is built and stored in
        // 101's record in one expression, before the screen opens.
        server.users.get(101).put("visitors", new com.alibaba.fastjson.JSONArray().fluentAdd(103));
        SeenWidget widget = openSeen(101);
        Server.await(() -> widget.seenAdapter.getItemCount() == 1);
        assertEquals(View.GONE, widget.findViewById(R.id.rl_vip_intercept).getVisibility());
    }
}
