/*
 * Files a report on user 101 as user 103 and checks the record that reaches the server. The router
 * opens the report screen. The test picks the second reason and submits. It waits for the screen
 * to finish and then reads the first entry of the server's reports list.
 */
package com.bravatro.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // The reporter id sent with the report comes from this login.
        Server.logIn(server, 103);
        // Clears the app's record of the front activity, which may still point at a screen from an
        // earlier test.
        RuntimeData.getInstance().setCurrentActivity(null);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void sendsTheChosenReason() throws Exception {
        // Asks the router to report user 101, which starts ReportActivity.
        AppServiceLocator.interactionBase().reportUser(101);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The reasons are rows in a RecyclerView; Robolectric has laid them out by the time setup
        // returns.
        RecyclerView options = report.findViewById(R.id.recyclerview);
        // Chooses the second reason.
        options.getChildAt(1).performClick();
        // Lets the main looper apply the selection before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(options.getChildAt(1).isSelected());
        report.findViewById(R.id.tv_commit).performClick();
        // The screen finishes once the server has taken the report.
        Server.await(report::isFinishing);
        // The first report the server received, as a JSON object.
        JSONObject sent = server.reports.getJSONObject(0);
        assertEquals("101", sent.getString("target"));
        // The second reason's code is "ad".
        assertEquals("ad", sent.getString("reason"));
        // The from tag names the report-user path.
        assertEquals("report_user", sent.getString("from"));
        assertEquals(103, sent.getIntValue("reporter"));
    }
}
