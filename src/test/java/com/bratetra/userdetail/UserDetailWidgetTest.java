/*
 * Opens user profiles through the router against an in-process AppServer and checks what the
 * profile screen shows and what its actions send. open logs in the viewer, starts
 * UserDetailActivity from the router's intent, and waits for the widget to load the profile user.
 * The tests then tap views or call the widget's listeners directly. They assert on text,
 * visibility, the next started intent, or the server's users and events maps. The activity and
 * widget fields are reset by every open call, and tearDown clears the shared account and stops the
 * server.
 */
package com.bratetra.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.svga.SVGAImageView;
import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.TaUserDynamicActivity;
import com.bravatro.assemble.activity.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import event.AlbumPreviewEvent;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class UserDetailWidgetTest {
    AppServer server;
    /**
     * Set by open, and each test opens once before it reads this.
     */
    UserDetailActivity activity;
    /**
     * The widget is the first child of the activity's content view, set by open.
     */
    UserDetailWidget widget;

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

    /**
     * The viewer opens the user's profile as the app does, through the router.
     */
    void open(int viewer, int userId) throws Exception {
        // The viewer's login decides which of the user's actions and labels show, such as editing
        // on one's own profile.
        Server.logIn(server, viewer);
        AppServiceLocator.interactionBase().openUserDetailById(userId);
        activity = Robolectric.buildActivity(UserDetailActivity.class, nextStarted()).setup().get();
        // The profile widget is the first and only child placed in android.R.id.content.
        widget = (UserDetailWidget) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // isUserLoaded turns true once the widget has the profile user, so every test starts from
        // a loaded profile.
        Server.await(() -> widget.isUserLoaded);
    }

    String text(int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * The row of the open action sheet with that title.
     */
    static void chooseFromSheet(String title) throws Exception {
        // The sheet is a dialog whose ll_items holds one TextView per action; awaitDialog waits
        // until it shows.
        LinearLayout rows = Server.awaitDialog().findViewById(R.id.ll_items);
        // Clicks the first row whose text equals the title exactly, then stops.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when the sheet has no such row.
        throw new AssertionError("no " + title);
    }

    @Test
    public void showsNameAgeAndAlbumsAndAPictureOpensThePreview() throws Exception {
        // Viewer 103 opens user 101's profile.
        open(103, 101);
        assertEquals("Lily", text(R.id.tv_nickname));
        assertEquals("23", text(R.id.tv_age));
        // User 101's banner has four pages, and the counter starts on the first: "1/4".
        assertEquals(4, widget.bannerAdapter.getCount());
        assertEquals("1/4", text(R.id.tv_page));

        // Calls the listener as a banner tap on page 2 would; the preview receives that same
        // position.
        widget.albumClickListener.onImageClick(2);
        Intent next = nextStarted();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((AlbumPreviewEvent) next.getSerializableExtra("param")).position);
    }

    /**
     * A user loaded without an album list or guard info shows the avatar alone, and its tap
     * opens the preview of the avatar.
     */
    @Test
    public void aUserWithoutAlbumsOrGuardShowsTheAvatarAlone() throws Exception {
        open(103, 101);
        // Clearing albums and guard info, then running onUserLoaded again, redraws the profile as
        // for a user with neither.
        widget.profilePresenter.getCurrentUser().setAlbums(null);
        widget.profilePresenter.getCurrentUser().setGuard_info(null);
        widget.onUserLoaded(widget.profilePresenter.getCurrentUser());
        // With no albums, only the avatar is paged, so the counter reads "1/1".
        assertEquals("1/1", text(R.id.tv_page));
        // Selecting the single page leaves the counter at "1/1".
        widget.bannerPageListener.onPageSelected(0);
        assertEquals("1/1", text(R.id.tv_page));
        widget.albumClickListener.onImageClick(0);
        // The preview then receives a one-entry list holding just the avatar.
        assertEquals(1, ((AlbumPreviewEvent) nextStarted().getSerializableExtra("param")).albums.size());
    }

    /**
     * Zoe posts a picture; her profile's info tab shows her dynamics, gift total and info tags,
     * and the dynamics open her feed.
     */
    @Test
    public void infoTabShowsDynamicsGiftTotalAndTagsAndOpensTheFeed() throws Exception {
        // Calls the server's publishDynamic handler directly as user 104, seeding one dynamic with
        // the picture "/images/zoe_1.png" before her profile opens.
        server.handlers.get("user/publishDynamic").handle(new AppServer.Session("zoe", server.users.get(104)),
                new com.alibaba.fastjson.JSONArray(java.util.Arrays.asList("新家", "/images/zoe_1.png", "", "", "", 1)));
        open(103, 104);
        app.userdata.UserDataFragment info = widget.userDataFragment;
        // The info tab loads its own copy of the user, so the checks wait for that copy and not
        // only the widget's.
        Server.await(() -> info.presenter.getCurrentUser() != null);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_dynamic).getVisibility());
        // The two gift views are joined and read together as "2/4)".
        assertEquals("2/4)", text(R.id.tv_user_gift_num) + text(R.id.tv_gift_total));
        ViewGroup tags = widget.findViewById(R.id.tag_userinfo);
        // The first two info tags are the age tag and the height tag.
        assertEquals("22岁 162cm", ((TextView) tags.getChildAt(0)).getText() + " " + ((TextView) tags.getChildAt(1)).getText());

        // RecyclerView creates no children until it is measured and laid out, and Robolectric does
        // neither for an unattached list; measure(0, 0) passes an unspecified size spec.
        info.dynamicList.measure(0, 0);
        info.dynamicList.layout(0, 0, 1000, 200);
        // Tapping the first dynamic opens user 104's dynamic feed.
        info.dynamicList.getChildAt(0).performClick();
        assertEquals(TaUserDynamicActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAlbumStripOpensTheTappedPicture() throws Exception {
        open(103, 101);
        // The album strip sits in the info tab, separate from the banner.
        RecyclerView strip = widget.userDataFragment.albumList;
        // The strip fills after the user loads, so the test waits until position 1 is bound.
        Server.await(() -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlbumPreviewEvent event = (AlbumPreviewEvent) nextStarted().getSerializableExtra("param");
        // The avatar comes first in the preview.
        assertTrue(event.albums.get(event.position).getFile_url().endsWith("/images/album_101_2.png"));
    }

    @Test
    public void followAndUnfollowReachTheServer() throws Exception {
        // Viewer 101 follows user 102, so the follows list checked is 101's.
        open(101, 102);
        widget.findViewById(R.id.tv_follow).performClick();
        // The unfollow button shows once the server has confirmed the follow.
        Server.await(() -> widget.findViewById(R.id.tv_unfollow).getVisibility() == View.VISIBLE);
        assertTrue(server.users.get(101).getJSONArray("follows").contains(102));

        // Advances the main clock a second before the second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.findViewById(R.id.tv_unfollow).performClick();
        Server.await(() -> widget.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
        assertFalse(server.users.get(101).getJSONArray("follows").contains(102));
    }

    @Test
    public void blockFromTheMenu() throws Exception {
        open(103, 101);
        // The top-right more button opens the action sheet.
        widget.findViewById(R.id.iv_title_more).performClick();
        // Chooses the block row of the sheet.
        chooseFromSheet("拉黑");
        // The loaded user's blocking flag turns true after the server answers.
        Server.await(() -> widget.profilePresenter.getCurrentUser().isBlacking());
        assertTrue(server.users.get(103).getJSONArray("blacklist").contains(101));
    }

    @Test
    public void remarkFromTheMenuReplacesTheName() throws Exception {
        open(103, 101);
        widget.findViewById(R.id.iv_title_more).performClick();
        // Chooses the remark row of the sheet, which opens a second dialog with the remark field.
        chooseFromSheet("备注");
        Dialog remark = Server.awaitDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Lily from hiking");
        remark.findViewById(R.id.tv_confirm).performClick();
        // The remark replaces the nickname on screen.
        Server.await(() -> "Lily from hiking".equals(text(R.id.tv_nickname)));
        // The server stores remarks under the viewer's record, keyed by the target's id as a
        // string.
        assertEquals("Lily from hiking", server.users.get(103).getJSONObject("remarks").getString("101"));
    }

    @Test
    public void reportFromTheMenuOpensTheReportScreen() throws Exception {
        open(103, 101);
        widget.findViewById(R.id.iv_title_more).performClick();
        // Chooses the report row; a confirm dialog comes before the report screen opens.
        chooseFromSheet("举报");
        Server.awaitDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(ReportActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void greetingReachesTheUserAndOpensTheChatBar() throws Exception {
        open(103, 101);
        // The greeting sends an event to user 101 and then shows the chat bar at the bottom.
        widget.findViewById(R.id.rl_accost).performClick();
        Server.await(() -> widget.findViewById(R.id.rl_root_bottom).getVisibility() == View.VISIBLE);
        assertEquals("Lily", text(R.id.tv_accost_nickname));
        // Exactly one event was delivered to user 101's queue.
        assertEquals(1, server.events.get(101).size());
    }

    @Test
    public void voiceMonologuePlays() throws Exception {
        // ShadowMediaPlayer needs media info for every source before it can prepare; this gives
        // any source 1000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open(103, 102);
        widget.findViewById(R.id.ll_voice_status).performClick();
        // Tapping the voice row switches the animation to the playing asset straight away.
        assertEquals("svga_user_detail_voice_play_new.svga", ((SVGAImageView) widget.findViewById(R.id.svga_voice_status)).asset);
        // The player exists only after the tap, so the null check comes before isPlaying.
        Server.await(() -> widget.voicePlayer != null && widget.voicePlayer.isPlaying());
    }

    @Test
    public void callToAChargingUserAsksToAcceptTheCharge() throws Exception {
        open(103, 102);
        // The call button first offers a choice of call types in a dialog.
        widget.findViewById(R.id.ll_call).performClick();
        Server.awaitDialog().findViewById(R.id.tv_video).performClick();
        // Choosing video shows a second dialog, because user 102 charges for calls.
        Dialog charge = Server.awaitDialog();
        assertEquals("收费提醒", ((TextView) charge.findViewById(com.bravatro.assemble.R.id.tv_title)).getText().toString());
        // The dialog text carries the user's rate of 20 diamonds per minute.
        assertEquals("对方设置收费20钻石/分钟", ((TextView) charge.findViewById(com.bravatro.assemble.R.id.tv_content)).getText().toString());
    }

    @Test
    public void ownProfileEditOpensProfileEditing() throws Exception {
        // When viewer and user are both 103, the profile is the viewer's own.
        open(103, 103);
        // The edit button is shown only on one's own profile.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tv_editinfo).getVisibility());
        widget.findViewById(R.id.tv_editinfo).performClick();
        assertEquals(EditInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
