/*
 * Runs the dynamic feed screens against a local server started fresh for each test. In each test a
 * seeded user logs in and the interaction service is asked to open a feed. The activity is built
 * from the intent that this request started. Because network answers arrive on their own schedule,
 * the test polls with Server.await until data and laid-out rows exist before asserting. The tests
 * check paging, likes, blocking, delete confirmation, picture preview reload and video playback.
 * tearDown clears the account and stops the server so no login leaks into the next test.
 */
package app.dynamic2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.form.VideoForm;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTa;
import com.bratetra.dynamiclist.R;
import com.app.player.ikj.IjkVideoView;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.TaUserDynamicActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import event.AlbumPreviewEvent;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class DynamicWidgetTest {
    AppServer server;
    DynamicWidget widget;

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
     * Consumes the next intent recorded on the application's shadow, so each call returns a
     * different started activity or null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void start(Class<? extends android.app.Activity> host) throws Exception {
        // The intent recorded by the open call is replayed here; setup runs the activity through
        // create, start, resume and visible.
        android.app.Activity activity = Robolectric.buildActivity(host, nextStarted()).setup().get();
        // The widget is expected to be the content view's first child.
        widget = (DynamicWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The item count can turn positive before layout has made a holder, so both conditions are
        // needed before rows can be read.
        Server.await(() -> widget.adapter.getItemCount() > 0 && row(0) != null);
    }

    View row(int position) {
        // Returns null for positions that are not laid out; callers that poll treat null as not
        // yet ready.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = widget.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ownFeedListsTheSeededDynamicsPageByPage() throws Exception {
        Server.logIn(server, 101);
        AppServiceLocator.interactionBase().openMineDynamic();
        start(MineDynamicActivity.class);
        // User 101's first page holds two dynamics; a third is only fetched by loading more.
        assertEquals(2, widget.adapter.getItemCount());
        assertEquals("周末去看海", text(row(0), R.id.tv_content));
        assertEquals("女 | 23岁", text(row(0), R.id.tv_info));
        // On the viewer's own dynamic the delete button is visible and the chat-up area is gone;
        // the other-user test checks the reverse.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.rl_chatup).getVisibility());
        ((SmartRefreshLayout) widget.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more appends to the list, so the count goes from 2 to 3 and the new item sits at
        // index 2.
        Server.await(() -> widget.adapter.getItemCount() == 3);
        assertEquals("晚安", widget.presenter.getDynamicAt(2).getContent());
    }

    @Test
    public void likeCountsUpAndBack() throws Exception {
        Server.logIn(server, 101);
        AppServiceLocator.interactionBase().openMineDynamic();
        start(MineDynamicActivity.class);
        // The second seeded dynamic starts with no likes, so one tap must show "1" and a second
        // tap "0".
        assertEquals("0", text(row(1), R.id.tv_like));
        row(1).findViewById(R.id.rl_like).performClick();
        Server.await(() -> "1".equals(text(row(1), R.id.tv_like)));
        assertTrue(row(1).findViewById(R.id.iv_like).isSelected());

        // Advances the main looper's clock by a second so the second tap is that far apart from
        // the first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(1).findViewById(R.id.rl_like).performClick();
        Server.await(() -> "0".equals(text(row(1), R.id.tv_like)));
        assertFalse(row(1).findViewById(R.id.iv_like).isSelected());
    }

    @Test
    public void anotherUsersFeedListsTheirs() throws Exception {
        // Viewer 103 opens the feed of user 102, whose single dynamic is expected below.
        Server.logIn(server, 103);
        UserTa ta = new UserTa();
        User mia = new User();
        mia.setId(102);
        ta.setUser(mia);
        // The title set on the UserTa is what the screen's title view must show.
        ta.setTitle("她的动态（1)");
        AppServiceLocator.interactionBase().openTaUserDynamic(ta);
        start(TaUserDynamicActivity.class);
        assertEquals("她的动态（1)", ((TextView) widget.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, widget.adapter.getItemCount());
        assertEquals("跑完半马了", text(row(0), R.id.tv_content));
        assertEquals("Mia", text(row(0), R.id.tv_nickname));
        // Not the viewer's own: no delete, but a chat-up.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rl_chatup).getVisibility());
        // The viewed user, not the list's author object, is blocked and unblocked in turn.
        widget.presenter.toggleBlock(mia);
        // Polls the same User instance that was passed in, so the toggle must update that object,
        // not a copy held by the list.
        Server.await(mia::isBlacking);
        widget.presenter.toggleBlock(mia);
        Server.await(() -> !mia.isBlacking());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheDynamic() throws Exception {
        Server.logIn(server, 101);
        AppServiceLocator.interactionBase().openMineDynamic();
        start(MineDynamicActivity.class);
        row(0).findViewById(R.id.tv_delete).performClick();
        Server.awaitDialog().findViewById(com.bravatro.assemble.R.id.tv_confirm).performClick();
        // User 101 is seeded with three dynamics, so after confirming the server keeps two, and
        // the widget's first item becomes the one that was second.
        Server.await(() -> server.dynamics.getJSONArray("101").size() == 2);
        Server.await(() -> "新学的拿铁拉花".equals(widget.presenter.getDynamicAt(0).getContent()));
    }

    @Test
    public void aPictureOpensThePreviewAndItsRowIsReloadedAfter() throws Exception {
        Server.logIn(server, 101);
        AppServiceLocator.interactionBase().openMineDynamic();
        start(MineDynamicActivity.class);
        android.app.Activity feed = widget.getActivity();
        ((androidx.recyclerview.widget.RecyclerView) row(0).findViewById(R.id.rv_image)).findViewHolderForAdapterPosition(1)
                .itemView.performClick();
        Intent preview = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        AlbumPreviewEvent event = (AlbumPreviewEvent) preview.getSerializableExtra("param");
        assertEquals(1, event.position);
        assertEquals(2, event.getUrls().length);
        // Liked meanwhile by someone else: back from the preview the row shows it.
        server.dynamics.getJSONArray("101").getJSONObject(0).getJSONArray("like_users").add(104);
        // Delivering RESULT_OK for the preview intent is what prompts the row to be fetched again.
        shadowOf(feed).receiveResult(preview, android.app.Activity.RESULT_OK, new Intent());
        Server.await(() -> "2".equals(text(row(0), R.id.tv_like)));
    }

    @Test
    public void aVideoCoverPlaysFullScreen() throws Exception {
        // Inserted at the head of user 102's list before login, so this video dynamic is row 0 of
        // the first page.
        server.dynamics.getJSONArray("102").add(0, new JSONObject().fluentPut("id", "d9").fluentPut("content", "海边")
                .fluentPut("video_url", "/files/videos/d9.mp4").fluentPut("videoPreviewUrl", "/images/d9.png")
                .fluentPut("like_users", new JSONArray()));
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openMineDynamic();
        start(MineDynamicActivity.class);
        // A video dynamic hides the picture strip.
        assertEquals(View.GONE, row(0).findViewById(R.id.rv_image).getVisibility());
        row(0).findViewById(R.id.view_video_cover).performClick();
        Intent open = nextStarted();
        // The stored URL is relative; the intent carries it joined to the server's base URL.
        assertEquals(server.baseUrl() + "/files/videos/d9.mp4", ((VideoForm) open.getSerializableExtra("param")).url);
        android.app.Activity play = Robolectric.buildActivity(FullScreenPlayActivity.class, open).setup().get();
        ViewGroup container = play.findViewById(R.id.player_container);
        // The full-screen activity must have put a playing player view first in its container.
        assertTrue(((IjkVideoView) container.getChildAt(0)).isPlaying());
    }
}
