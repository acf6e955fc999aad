package app.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
        // The list reloads as it shows (first load, visible, resumed): three calls before load-more.
        java.util.concurrent.atomic.AtomicInteger loads = new java.util.concurrent.atomic.AtomicInteger();
        AppServer.Handler loadList = server.handlers.get("groupchat/loadGroupChatList");
        server.handlers.put("groupchat/loadGroupChatList", (session, args) -> {
            loads.incrementAndGet();
            return loadList.handle(session, args);
        });
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().openGroupChatList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(GroupChatListActivity.class, intent).setup().get();
        GroupChatListFragment fragment = (GroupChatListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Server.await(() -> loads.get() == 3);
        Server.await(() -> fragment.adapter.getItemCount() == 2);

        fragment.presenter.loadMore();
        Server.await(() -> fragment.adapter.getItemCount() == 3);

        RecyclerView list = fragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Night owls", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Its three members who wrote in it.
        assertEquals("3 online", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_num)).getText().toString());
        list.getChildAt(1).findViewById(R.id.tv_enter).performClick();
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), room.getComponent().getClassName());
        GroupChat group = (GroupChat) AppServiceLocator.interactionBase().getDataCache().get("groupChat");
        assertEquals(2, group.getId());
        assertEquals("Share songs.", group.getSystem_notice());
        assertNotNull(group.getRole());
    }
}
