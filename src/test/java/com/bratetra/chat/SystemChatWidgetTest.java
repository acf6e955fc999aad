/*
 * Checks that the system chat screen shows the fake server's notices in order and hides the
 * message input. Each test starts a fresh server in setUp, and tearDown clears the logged-in
 * account before stopping it, so no login carries into the next test. The test logs in as user 103
 * and waits for two stored messages in chat 1. It then opens that chat through the service
 * locator, builds the activity Robolectric recorded as started, and reads the rows of its list.
 */
package com.bratetra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatMsgDM;
import com.bravatro.assemble.activity.SystemChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class SystemChatWidgetTest {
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
     * The texts the chat's list shows, in order.
     */
    static List<String> shownTexts(RecyclerView list) {
        // RecyclerView creates its row views only during layout, so the list is measured and laid
        // out at a fixed 1080x4000 size first. Without this, getChildCount could stay at zero and
        // the result would be empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // Rows without a tv_content view, or whose tv_content is not VISIBLE, are skipped.
            // Only rows that actually display text end up in the result.
            if (content != null && content.getVisibility() == View.VISIBLE) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void showsTheServersNotices() throws Exception {
        Server.logIn(server, 103);
        // Both messages are stored before the chat opens, so the list can be compared against the
        // full notice list.
        Server.await(() -> ChatMsgDM.getUserMessages(1, 0).size() == 2);
        AppServiceLocator.interactionBase().openChatById(1);
        SystemChatActivity activity = Robolectric.buildActivity(SystemChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The widget is the first child of the activity's content view.
        SystemChatWidget widget = (SystemChatWidget) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The title reading "System" is taken as the sign that the screen has loaded, before its
        // rows are read.
        Server.await(() -> "System".equals(((TextView) widget.findViewById(R.id.txt_top_center)).getText().toString()));
        List<String> texts = shownTexts(widget.recyclerView);
        // The comparison is ordered: the rows must match the server's notices one for one, top to
        // bottom.
        assertEquals(server.notices.toJavaList(String.class), texts);
        assertTrue(widget.chatInput.getVisibility() == View.GONE);
    }
}
