/*
 * Exercises the recommendation list that MainActivity shows in fl_content: paging, row contents,
 * and the row controls that open activities or call the server. Tests log in as a fixture user and
 * wait in open until the list has a laid-out first row. They then click views and check either the
 * Intent popped from the shadow application or the state in server.users and server.events. setUp
 * adds user 200 with no avatar, whose list, as the tests show, includes a profile-completion row.
 * main is kept in a field so tests can search the whole activity after open.
 */
package app.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.SoundManager;
import com.bratetra.recommend.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import adapter.BaseViewHolder;
import app.observer.AccountManager;
import event.AlbumPreviewEvent;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    AppServer server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // A member who has just signed up: no avatar yet.
        server.users.put(200, new JSONObject().fluentPut("id", 200).fluentPut("sex", 1).fluentPut("nickname", "Neo").fluentPut("mobile", "13800000200"));
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Logs in and builds MainActivity, waits until fl_content holds a RecommendFragment before
     * casting it, then waits for loaded data and a laid-out first row, because row returns null
     * until the RecyclerView has placed it.
     */
    RecommendFragment open(int userId) throws Exception {
        Server.logIn(server, userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.await(() -> main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content) instanceof RecommendFragment);
        RecommendFragment fragment = (RecommendFragment) main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        Server.await(() -> fragment.presenter.getUserList().size() > 0 && row(fragment, 0) != null);
        return fragment;
    }

    /**
     * Gives null instead of throwing for a position not yet laid out, so it can sit inside
     * Server.await conditions.
     */
    static View row(RecommendFragment fragment, int position) {
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Pops the next Intent the application started; each call consumes one, and it returns null
     * when none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheMembersByNameWithTheirAges() throws Exception {
        RecommendFragment fragment = open(103);
        // User 103 sees two members and no completion row.
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("Lily", ((TextView) row(fragment, 0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("23岁", ((TextView) row(fragment, 0).findViewById(R.id.tv_info)).getText().toString());
        assertEquals("Mia", ((TextView) row(fragment, 1).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void swipeUpLoadsTheNextPageAndPullReloads() throws Exception {
        RecommendFragment fragment = open(200);
        // Page one, and the row that leads to completing the profile.
        assertEquals(3, fragment.adapter.getItemCount());
        ((SmartRefreshLayout) fragment.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore fetches page two, which adds one member (3 to 4) and is the last page.
        Server.await(() -> fragment.adapter.getItemCount() == 4);
        assertEquals("Leo", fragment.presenter.getUser(3).getNickname());
        assertTrue(fragment.presenter.getPageData().isLastPaged());

        ((SmartRefreshLayout) fragment.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh reloads from page one, replacing the four items with the first page's three,
        // so the wait checks both the page number and the count.
        Server.await(() -> fragment.presenter.getPageData().getCurrent_page() == 1 && fragment.adapter.getItemCount() == 3);
    }

    @Test
    public void completeRowOpensProfileCompletion() throws Exception {
        RecommendFragment fragment = open(200);
        // For user 200, position 2 is the completion row that follows the two members.
        row(fragment, 2).findViewById(R.id.iv_complete).performClick();
        assertEquals(PerfectInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void chatUpReachesTheServerAndShowsTheRing() throws Exception {
        // Robolectric's ShadowMediaPlayer needs media info for a data source; a 60-second duration
        // keeps the ring sound playing while the assertions run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecommendFragment fragment = open(103);
        row(fragment, 0).findViewById(R.id.rl_chatup).performClick();
        // The ring view is searched across the whole activity, not within the row.
        Server.await(() -> main.findViewById(com.bravatro.bratetra.R.id.fl_ring_gift) != null);
        // The ring's sound, from the app's assets.
        assertTrue(SoundManager.getInstance().player.isPlaying());
        // The row's SVGA view is expected to have loaded chat_up.svga from assets.
        assertEquals("chat_up.svga", ((SVGAImageView) row(fragment, 0).findViewById(R.id.svga_chatup)).asset);
        // Lily got the greeting.
        assertEquals(1, server.events.get(101).size());
    }

    @Test
    public void pullWiresFollowTheMember() throws Exception {
        // Logged in as 101, whose first row is member 102, as the follows check below shows.
        RecommendFragment fragment = open(101);
        View pullWires = row(fragment, 0).findViewById(R.id.rl_pullwires);
        assertEquals(View.VISIBLE, pullWires.getVisibility());
        pullWires.performClick();
        // Waits for the view to turn selected before reading the server's follow list.
        Server.await(pullWires::isSelected);
        assertTrue(server.users.get(101).getJSONArray("follows").contains(102));
    }

    @Test
    public void rowOpensTheProfile() throws Exception {
        RecommendFragment fragment = open(103);
        // Clicking the whole row, not a child view, opens the profile; the Intent's param extra is
        // a serialized UserForm carrying the member's id.
        row(fragment, 1).performClick();
        Intent next = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((UserForm) next.getSerializableExtra("param")).userid);
    }

    @Test
    public void albumStripOpensThePicturePreview() throws Exception {
        RecommendFragment fragment = open(103);
        RecyclerView album = row(fragment, 0).findViewById(R.id.rv_album);
        // Taps the strip's second child view.
        album.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview data travels as the Intent's serializable param extra.
        AlbumPreviewEvent event = (AlbumPreviewEvent) next.getSerializableExtra("param");
        // The avatar comes first, then the three photos.
        assertEquals(2, event.position);
        assertEquals(4, event.albums.size());
    }

    @Test
    public void voiceIntroPlays() throws Exception {
        // A one-second clip, enough for isPlaying to turn true.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecommendFragment fragment = open(103);
        row(fragment, 1).findViewById(R.id.tv_voice).performClick();
        // audioPlayer can still be null before the tap is handled, hence the null check inside the
        // wait.
        Server.await(() -> fragment.adapter.audioPlayer != null && fragment.adapter.audioPlayer.isPlaying());
    }

    @Test
    public void aRowReboundToAMemberWithoutInfoTextShowsNone() throws Exception {
        RecommendFragment fragment = open(103);
        // Binds the holder of row 0 with member 1's data after blanking that member's info text,
        // as when a view is reused.
        BaseViewHolder holder = (BaseViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        fragment.presenter.getUser(1).setInfo_text("");
        fragment.adapter.onBindViewHolder(holder, 1);
        assertEquals("Mia", ((TextView) holder.getView(R.id.tv_nickname)).getText().toString());
        // The info text must be empty, not the text left over from row 0's binding.
        assertEquals("", ((TextView) holder.getView(R.id.tv_info)).getText().toString());
    }
}
