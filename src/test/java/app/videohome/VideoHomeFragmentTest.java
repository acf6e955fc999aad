/*
 * Follows the video home flow: the grid in VideoHomeActivity, the full-screen feed in
 * VideoHomePlayActivity, and following a member from that feed. Each test opens a screen through
 * AppServiceLocator.interactionBase(), takes the Intent that call started from the shadow
 * application, and builds the activity from it with Robolectric. The local AppServer supplies the
 * users. One test replaces user/getOnlineUsers with an error to check that the feed can be closed
 * before its list arrives.
 */
package app.videohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.bratetra.video_home.R;
import com.bratetra.video_play.VideoHomtPlayWidget;
import com.bratetra.video_play.VideoPlayAdapter;
import com.bravatro.assemble.activity.VideoHomeActivity;
import com.bravatro.assemble.activity.VideoHomePlayActivity;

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
public class VideoHomeFragmentTest {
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

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theGridOpensTheFullScreenFeedAtTheTappedUserWhoCanBeFollowed() throws Exception {
        Server.logIn(server, 103);
        // The call only records a started Intent; building the activity from it gives the activity
        // the extras the app put in.
        AppServiceLocator.interactionBase().openVideoHome();
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class, nextStarted()).setup().get();
        VideoHomeFragment fragment = (VideoHomeFragment) home.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fragment_container);
        // Waits for three members and a laid-out third cell before reading it.
        Server.await(() -> fragment.adapter.getItemCount() == 3 && fragment.recyclerView.findViewHolderForAdapterPosition(2) != null);
        User tapped = fragment.presenter.getUserAt(2);
        // The info text is the age, 岁 · , the height from the server record, then cm.
        assertEquals(tapped.getAge() + "岁 · " + server.users.get(tapped.getId()).getString("height") + "cm",
                ((TextView) fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_info)).getText().toString());
        // The tap goes to v_click inside the cell, not to the cell itself.
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.v_click).performClick();

        Intent open = nextStarted();
        assertEquals(VideoHomePlayActivity.class.getName(), open.getComponent().getClassName());
        VideoHomePlayActivity play = Robolectric.buildActivity(VideoHomePlayActivity.class, open).setup().get();
        // The play widget is taken as the first child of the content view, so the cast depends on
        // that layout.
        VideoHomtPlayWidget widget = (VideoHomtPlayWidget) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        // The feed opens at the tapped grid position, 2.
        assertEquals(2, widget.presenter.getSelectedIndex());
        Server.await(() -> widget.recyclerView.findViewHolderForAdapterPosition(2) != null);
        VideoPlayAdapter.VideoViewHolder holder = (VideoPlayAdapter.VideoViewHolder) widget.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(tapped.getNickname(), holder.nicknameView.getText().toString());
        // The adapter's shared videoView plays the selected item.
        assertTrue(widget.adapter.videoView.isPlaying());

        holder.followView.performClick();
        // The answer reaches the app before the test ends, so its toast is not left to the next test.
        Server.await(() -> ("已为你牵线 " + tapped.getNickname()).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The follow is recorded in user 103's server follows.
        assertTrue(server.users.get(103).getJSONArray("follows").contains(tapped.getId()));
    }

    @Test
    public void theFullScreenFeedLeftBeforeItsListLoadsCloses() throws Exception {
        // Every getOnlineUsers call now fails with "busy", so the feed never gets a list.
        server.handlers.put("user/getOnlineUsers", (session, args) -> AppServer.error("busy"));
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().openVideoHomePlay(0);
        org.robolectric.android.controller.ActivityController<VideoHomePlayActivity> play =
                Robolectric.buildActivity(VideoHomePlayActivity.class, nextStarted()).setup();
        // A real sleep gives the failed request time to come back from the server before the main
        // looper is drained; the test passes if pausing, stopping and destroying throw nothing.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        play.pause().stop().destroy();
    }

    @Test
    public void theFullScreenFeedOpenedWithNoListLoadsIt() throws Exception {
        Server.logIn(server, 103);
        // Opened at position 0 with no list passed, so the feed must fetch the users itself.
        AppServiceLocator.interactionBase().openVideoHomePlay(0);
        VideoHomePlayActivity play = Robolectric.buildActivity(VideoHomePlayActivity.class, nextStarted()).setup().get();
        VideoHomtPlayWidget widget = (VideoHomtPlayWidget) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        Server.await(() -> widget.adapter != null && widget.adapter.getItemCount() == 3);
    }
}
