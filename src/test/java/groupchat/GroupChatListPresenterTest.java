/*
 * Pages through the group list from the local AppServer using GroupChatListPresenter and a
 * recording view. A refresh loads the first page, loadMore appends the last one, and a second
 * refresh starts over from the first page.
 */
package groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupChatListPresenterTest {
    AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records the empty-state, toast and finish calls in order; toasts by resource id and the
     * progress calls are not recorded.
     */
    static class View implements GroupChatView {
        final List<String> calls = new ArrayList<>();

        public void setEmptyState(boolean isEmpty) { calls.add("empty " + isEmpty); }
        public void showToast(String message) { calls.add("toast " + message); }
        public void showToast(int resId) { }
        public void showProgress() { }
        public void hideProgress() { }
        public void requestDataFinish() { calls.add("finish"); }
    }

    @Test
    public void groupListPagesFromTheServer() throws Exception {
        server = Server.start();
        View view = new View();
        GroupChatListPresenter presenter = new GroupChatListPresenter(view);
        presenter.refresh();
        // The refresh is done once the view hears that the list is not empty.
        Server.await(() -> view.calls.contains("empty false"));
        assertEquals(2, presenter.getGroups().size());
        assertEquals("Night owls", presenter.getGroup(0).getName());
        // The first page holds two groups and is not marked as the last.
        assertFalse(presenter.getResponse().isLastPaged());

        presenter.loadMore();
        // The second page adds one group, for three in all, and is marked as the last.
        Server.await(() -> presenter.getGroups().size() == 3);
        assertTrue(presenter.getResponse().isLastPaged());

        presenter.refresh();
        // Waiting for six recorded calls lets the second refresh reach the view before the list is
        // read.
        Server.await(() -> view.calls.size() == 6);
        // A refresh replaces the list instead of appending to it, so it holds two groups again.
        assertEquals(2, presenter.getGroups().size());
    }
}
