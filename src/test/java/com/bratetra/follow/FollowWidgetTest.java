/*
 * Tests the follow lists screen. The param passed to openSettingFollow chooses which list fragment
 * is visible: "like" shows the users followed and "like_me" shows the followers. open logs in,
 * builds the started activity, and returns the fragment of the requested class, failing when none
 * exists. The first test also loads a second page and expects one more row.
 */
package com.bratetra.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bratetra.friendship.R;
import com.bravatro.assemble.activity.SettingFollow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import follow.FollowListFragment;
import followme.FollowMeFragment;
import mefollow.MeFollowFragment;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class FollowWidgetTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // The current activity held in RuntimeData is reset to null before each test, so none from
        // an earlier test is left there.
        RuntimeData.getInstance().setCurrentActivity(null);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Opens the follow lists of the user with the param, and gives the list shown.
     */
    FollowListFragment open(int userId, String param, Class<? extends FollowListFragment> shown) throws Exception {
        Server.logIn(server, userId);
        AppServiceLocator.interactionBase().openSettingFollow(param);
        SettingFollow activity = Robolectric.buildActivity(SettingFollow.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested class is returned, and it must also be visible.
            if (shown.isInstance(fragment)) {
                assertTrue(fragment.isVisible());
                return (FollowListFragment) fragment;
            }
        }
        // Thrown when no fragment of the requested class was added.
        throw new AssertionError("no " + shown);
    }

    static String name(RecyclerView list, int row) {
        // row is a child index among the RecyclerView's attached views, not an adapter position.
        // Only rows currently laid out can be read.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_nickname)).getText().toString();
    }

    @Test
    public void meFollowListsTheUsersFollowedPageByPage() throws Exception {
        FollowListFragment list = open(103, "like", MeFollowFragment.class);
        // For user 103 the first page gives two rows. The wait is on attached children, so the
        // rows are laid out before names are read.
        Server.await(() -> list.recyclerView.getChildCount() == 2);
        assertEquals("Lily", name(list.recyclerView, 0));
        assertEquals("Mia", name(list.recyclerView, 1));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        Server.await(() -> list.recyclerView.getChildCount() == 3);
        assertEquals("Zoe", name(list.recyclerView, 2));
    }

    @Test
    public void followMeListsTheFans() throws Exception {
        FollowListFragment list = open(101, "like_me", FollowMeFragment.class);
        Server.await(() -> list.recyclerView.getChildCount() == 2);
        assertEquals("Leo", name(list.recyclerView, 0));
        assertEquals("Zoe", name(list.recyclerView, 1));
    }
}
