/*
 * Opens the group-chat list as a seeded user, pages through it and enters one group. The activity
 * is only created and started at first, so the presenter's view can be wrapped in a proxy before
 * any answer lands. The proxy counts requestDataFinish calls and records isLastPaged at each call.
 * Only after the proxy is in place does the lifecycle continue. Waiting on the count keeps reload
 * answers from being mistaken for the load-more answer.
 */
package app.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.GroupChat;
import com.bratetra.dynamiclist.R;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupChatListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupChatListFragmentTest {
    AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A new user opens the group list: the seeded groups page in, and tapping one opens its room
     * with the detail fetched from the server.
     */
    @Test
    public void listsGroupsAndEntersOne() throws Exception {
        server = Server.start();
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().openGroupChatList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Stops after start so the fragment and presenter exist but no list answer has been
        // delivered yet.
        ActivityController<GroupChatListActivity> controller = Robolectric.buildActivity(GroupChatListActivity.class, intent).create().start();
        GroupChatListFragment fragment = (GroupChatListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // Counts the answers the list takes, so no reload's answer comes after the next page's.
        AtomicInteger answers = new AtomicInteger();
        AtomicBoolean lastPage = new AtomicBoolean();
        GroupChatListView view = fragment.presenter.view;
        // Every call is forwarded to the original view; only requestDataFinish is observed, and it
        // reads the presenter's paging state at the moment of that answer.
        fragment.presenter.view = (GroupChatListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GroupChatListView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("requestDataFinish")) {
                        answers.incrementAndGet();
                        lastPage.set(fragment.presenter.getGroupListData().isLastPaged());
                    }
                    return method.invoke(view, args);
                });
        // Continues the lifecycle only after the proxy is in place, so all three load answers are
        // counted.
        controller.postCreate(null).resume().visible();
        // The list reloads as it shows (first load, visible, resumed): three answers before load-more.
        Server.await(() -> answers.get() == 3);
        // The seeded data gives two groups on the first page and a third on the next.
        assertEquals(2, fragment.adapter.getItemCount());
        assertFalse(lastPage.get());

        fragment.presenter.loadMore();
        Server.await(() -> answers.get() == 4);
        assertEquals(3, fragment.adapter.getItemCount());
        // The list is told the page it just took is the last.
        assertTrue(lastPage.get());

        RecyclerView list = fragment.recyclerView;
        // Zero specs are unspecified measures; the explicit layout then gives the list room to
        // create its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Night owls", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Its three members who wrote in it.
        assertEquals("3 online", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_num)).getText().toString());
        // Enters the second group, id 2; the room only opens after its detail comes back, hence
        // the wait.
        list.getChildAt(1).findViewById(R.id.tv_enter).performClick();
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), room.getComponent().getClassName());
        // The fetched detail is left in the data cache under "groupChat" for the room screen, with
        // notice and role filled.
        GroupChat group = (GroupChat) AppServiceLocator.interactionBase().getDataCache().get("groupChat");
        assertEquals(2, group.getId());
        assertEquals("Share songs.", group.getSystem_notice());
        assertNotNull(group.getRole());
    }
}
