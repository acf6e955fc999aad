/*
 * Robolectric tests that drive the group chat screen against a local AppServer, which open()
 * starts fresh for each test. open() logs in user 103, asks the router to load group 1, builds the
 * activity the router started, and waits until the room's three history messages are in the
 * adapter. Each test then either works the widget's views (typing, clicks, touch events, picker
 * results) or posts to the server as another user through answer(). It then checks the room's
 * stored messages, the users' records or the widget's state. Every test calls open() first, and
 * tearDown() clears the account and stops that server.
 */
package com.bratetra.groupchat.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratetra.groupchat.R;
import com.braletia.chatinput.voice.VoiceButton;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupChatWidgetTest {
    /**
     * Set by open() and stopped in tearDown(); holds the rooms, users and uploaded files the
     * assertions read.
     */
    AppServer server;
    /**
     * The GroupChatWidget that is the first child of the opened activity's content view.
     */
    GroupChatWidget widget;

    @After
    public void tearDown() {
        // Runs after every test, so login state and server do not carry over into the next one.
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Leo enters group 1 as the router opens it and sees its history.
     */
    void open() throws Exception {
        server = Server.start();
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().loadGroupChat("1", "Night owls");
        // The router starts the activity asynchronously, so the started intent is awaited and then
        // passed to buildActivity, which lets its extras reach the screen.
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        GroupChatActivity activity = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        widget = (GroupChatWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Three is the size of group 1's history on the fresh server; the tests count from it,
        // e.g. four after one more message.
        Server.await(() -> widget.chatAdapter != null && widget.chatAdapter.getItemCount() == 3);
    }

    /**
     * Room 1's messages as the server stores them; index 3 is the first message added after the
     * three-message history.
     */
    JSONArray roomMessages() {
        return server.groupRooms.get(1).getJSONArray("messages");
    }

    void type(String text) {
        // Appends rather than replaces, so a mention already put in the input stays in front of
        // the typed words.
        widget.chatInput.getEtContent().append(text);
    }

    void send() {
        // Runs main-thread tasks due within the next second before the click, so work queued by
        // earlier typing or input changes has happened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.chatInput.sendButton.performClick();
    }

    @Test
    public void historyShowsAndATextIsSent() throws Exception {
        open();
        // RecyclerView only creates rows after measure and layout; without them getChildAt returns
        // null.
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        assertEquals("Hello night owls", ((TextView) widget.recyclerView.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        type("Good evening");
        send();
        // 3 history messages plus the one just sent.
        Server.await(() -> widget.chatAdapter.getItemCount() == 4);
        assertEquals("Good evening", roomMessages().getJSONObject(3).getString("content"));
        // The stored sender is the logged-in user 103.
        assertEquals(103, roomMessages().getJSONObject(3).getJSONObject("sender").getIntValue("id"));
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception {
        open();
        type("   ");
        send();
        // The sleep lets any background request run, and the idle delivers its result; a sent
        // message would make the count 4.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, roomMessages().size());
    }

    /**
     * A picked picture and a voice held for three seconds go up first: the room keeps their
     * served files, and the voice's row shows 3".
     */
    @Test
    public void aPictureAndAVoiceAreUploadedAndSent() throws Exception {
        open();
        widget.chatInput.findViewById(R.id.iv_image).performClick();
        // The image button starts the picker for a result; its intent is needed to answer it
        // below.
        Intent picker = shadowOf(widget.getActivity()).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        // Known bytes, compared below with what the server stored for the upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(widget.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        Server.await(() -> roomMessages().size() == 4);
        String url = roomMessages().getJSONObject(3).getJSONObject("image").getString("big_url");
        // The server keeps files under the URL part after "/files/" (7 characters), e.g.
        // ".../files/a.png" gives the key "a.png".
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, server.files.get(url.substring(url.indexOf("/files/") + 7)));

        // Permission is granted before the voice switch so recording can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Switches the input from text to the voice button.
        widget.chatInput.findViewById(R.id.iv_voice).performClick();
        VoiceButton voice = widget.chatInput.findViewById(R.id.btn_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button has named its record file on ACTION_DOWN; writing known bytes there lets the
        // upload be checked.
        Files.write(new File(voice.recordPath).toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        // Three seconds of clock pass between press and release, which is why the row later reads
        // 3".
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // 3 history rows plus the picture and the voice.
        Server.await(() -> widget.chatAdapter.getItemCount() == 5);
        url = roomMessages().getJSONObject(4).getJSONObject("audio").getString("audio_url");
        assertArrayEquals("#!AMR\n".getBytes(StandardCharsets.US_ASCII), server.files.get(url.substring(url.indexOf("/files/") + 7)));
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition is used because row 4 need not be the fifth child after
        // layout.
        assertEquals("3\"", ((TextView) widget.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * A tap on Lily's avatar opens the member menu; "@" puts her in the input and the message
     * carries her id.
     */
    @Test
    public void aMentionIsSent() throws Exception {
        open();
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        // Child 0 is Lily's history message; tapping its avatar fetches her profile and then shows
        // the member menu.
        widget.recyclerView.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        chooseFromMenu(R.string.at);
        Server.await(() -> widget.chatInput.getEtContent().getText().toString().startsWith("@Lily"));
        type("are you there?");
        send();
        Server.await(() -> roomMessages().size() == 4);
        // Lily's id 101 is stored as the string "101".
        assertEquals("101", roomMessages().getJSONObject(3).getString("mention_ids"));
    }

    /**
     * Zoe writes to the room; Leo's open room shows it over the push channel.
     */
    @Test
    public void aMessageFromAnotherMemberArrives() throws Exception {
        open();
        // Sent as Zoe (104) over HTTP; Leo's widget only learns of it through the push channel.
        post(104, "groupchat/sendChat", new JSONObject().fluentPut("group_id", 1).fluentPut("content", "Hi Leo"));
        Server.await(() -> widget.chatAdapter.getItemCount() == 4);
        // Position 3 is the first message after the history.
        assertEquals("Hi Leo", widget.chatPresenter.getChat(3).getContent());
    }

    /**
     * Zoe pays for a top message: it is pinned over Leo's room, and a later one replaces it with
     * the earlier timer cancelled.
     */
    @Test
    public void aPaidTopMessageIsPinned() throws Exception {
        open();
        // "top" set to 1 asks for the paid, pinned kind of message.
        post(104, "groupchat/sendChat", new JSONObject().fluentPut("group_id", 1).fluentPut("content", "Party at 10").fluentPut("top", 1));
        Server.await(() -> widget.topMessageView.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Zoe: Party at 10", widget.topMessageView.getText().toString());
        // Paying for the top message used up all of Zoe's diamonds.
        assertEquals(0, diamonds(104));
        // Lets the first pin's timer run for 30 s, so a timer left running would fire within the
        // next 40 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        // Refills Zoe's diamonds on the server so she can pay for a second top message.
        server.users.get(104).getJSONObject("diamond_info").put("amount", 10);
        post(104, "groupchat/sendChat", new JSONObject().fluentPut("group_id", 1).fluentPut("content", "Or at 11").fluentPut("top", 1));
        Server.await(() -> widget.topMessageView.getText().toString().endsWith("Or at 11"));
        // The first timer, had it run on, would hide the second message 30 s later.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        // Still visible after 70 s in all, so the first timer did not hide the second message.
        assertEquals(android.view.View.VISIBLE, widget.topMessageView.getVisibility());
    }

    /**
     * Leo manages group 1: from Zoe's member menu he forbids her to speak, and her next message
     * is refused.
     */
    @Test
    public void aManagerForbidsAMember() throws Exception {
        open();
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        // Child 1 is Zoe's history message.
        widget.recyclerView.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
        chooseFromMenu(R.string.forbidden);
        Server.await(() -> server.groupRooms.get(1).getJSONArray("forbidden").contains(104));
        // answer() is used instead of post(), since the refusal reply is not an "error":0 success;
        // it carries the forbidden-to-speak text.
        assertTrue(answer(104, "groupchat/sendChat", new JSONObject().fluentPut("group_id", 1).fluentPut("content", "hey")).contains("你已被禁言"));
    }

    /**
     * Zoe mentions Leo: the "@me" button shows, and a tap jumps to her message and hides it.
     */
    @Test
    public void aMentionOfMeShowsTheJump() throws Exception {
        open();
        // mention_ids "103" names Leo, the logged-in user.
        post(104, "groupchat/sendChat", new JSONObject().fluentPut("group_id", 1).fluentPut("content", "@Leo hi").fluentPut("mention_ids", "103"));
        Server.await(() -> widget.findViewById(R.id.tv_at_own).getVisibility() == android.view.View.VISIBLE);
        // The mentioning message is at position 3, right after the history.
        assertEquals(3, widget.chatPresenter.getAtOwnPosition());
        widget.findViewById(R.id.tv_at_own).performClick();
        // Checked straight after the click, so the jump and the hiding happen synchronously.
        assertEquals(android.view.View.GONE, widget.findViewById(R.id.tv_at_own).getVisibility());
        assertTrue(widget.chatPresenter.getAtOwnChats().isEmpty());
    }

    /**
     * The more button opens the panel with its entries; a dice is sent to the room.
     */
    @Test
    public void moreButtonOpensTheGamesAndADiceIsSent() throws Exception {
        open();
        widget.chatInput.showBottomButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.widget.GridView games = widget.chatInput.morePanelGrid;
        assertEquals(android.view.View.VISIBLE, games.getVisibility());
        // Entry 3 of the more panel is the dice; its adapter view is built directly, so the grid
        // needs no layout.
        assertEquals("骰子", ((TextView) games.getAdapter().getView(3, null, games)).getText().toString());
        // Clicking position 3 sends the dice, stored with the action "game/dice".
        games.performItemClick(null, 3, 3);
        Server.await(() -> roomMessages().size() == 4);
        assertEquals("game/dice", roomMessages().getJSONObject(3).getString("action"));
    }

    /**
     * Zoe enters the room Leo is in: the banner shows her.
     */
    @Test
    public void aMemberEnteringShowsTheBanner() throws Exception {
        open();
        // Zoe asking for room 1's message list counts as entering it, and the server pushes that
        // to Leo's room.
        post(104, "groupchat/getMessageList", "1", "");
        // The banner's name view exists only once a member has come in.
        Server.await(() -> widget.memberComingView.nameText != null);
        assertEquals("Zoe", widget.memberComingView.nameText.getText().toString());
    }

    /**
     * Leo sends a red packet from the input's red packet button; it shows in the room, and
     * opening it adds a share to his diamonds.
     */
    @Test
    public void aRedPacketIsSentAndOpened() throws Exception {
        open();
        widget.findViewById(com.braletia.chatinput.R.id.iv_red_bao).performClick();
        // awaitDialog returns the dialog the red packet button opened.
        dialog.SendRedPacketDialog packet = (dialog.SendRedPacketDialog) Server.awaitDialog();
        // 20 diamonds split into 2 packets.
        packet.amountEdit.setText("20");
        packet.numberEdit.setText("2");
        packet.sendButton.performClick();
        Server.await(() -> widget.chatAdapter.getItemCount() == 4);
        // 180 is his balance after 20 diamonds went into the packet, so he began with 200.
        assertEquals(180, diamonds(103));

        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        // Child 3 is the red packet row; tapping its content opens the packet.
        widget.recyclerView.getChildAt(3).findViewById(R.id.ll_content).performClick();
        // 190 = 180 plus the share of 10 that the toast then reports.
        Server.await(() -> diamonds(103) == 190);
        Server.await(() -> "抢到 10 钻石".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * From Lily's member menu Leo sends her a gift: its price leaves his diamonds for her wall.
     */
    @Test
    public void aGiftGoesToAMember() throws Exception {
        open();
        // Lily's message, the room's first.
        widget.recyclerView.scrollToPosition(0);
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        widget.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        chooseFromMenu(R.string.send_gift);
        com.app.views.GiftView giftView = widget.giftView;
        // Clicking is only meaningful once the gifts have loaded into both tabs.
        Server.await(() -> giftView.dataLoaded && giftView.tabLayout.getTabCount() == 2);
        android.widget.GridView grid = giftView.pagerAdapter.gridViews[0];
        // Cell 2 of the first page's grid selects a gift; the idle that follows lets the selection
        // settle before 送 is pressed.
        grid.getAdapter().getView(2, null, grid).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        giftView.findViewById(com.bratetra.userdetail.R.id.tv_give).performClick();
        // 190 is Leo's balance once the gift's price is taken, and Lily's record gains a
        // user_gifts list.
        Server.await(() -> diamonds(103) == 190 && server.users.get(101).getJSONArray("user_gifts") != null);
        assertEquals(1, server.users.get(101).getJSONArray("user_gifts").size());
    }

    /**
     * Leo taps Zoe's avatar and then clears the selection before her profile comes: no menu.
     */
    @Test
    public void aClearedSelectionShowsNoMemberMenu() throws Exception {
        open();
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        widget.recyclerView.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
        // Clears the selection while Zoe's profile request is still pending.
        widget.onUserClicked(null);
        // The sleep and idle let the profile reply arrive; with the selection cleared it must not
        // show a menu.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Zoe gives Lily 3 roses and Lily gives Zoe 2 coffees in the room: the ranking puts Lily, who
     * spent more, first; entered again, the room's fortune user is Lily and its charm user Zoe.
     */
    @Test
    public void giftsInTheRoomMakeItsRanking() throws Exception {
        open();
        // Arguments go to the server in this order as a JSON array; the gift comment above gives
        // their meaning in the room.
        post(104, "gift/sendGift", "1", "101", "1", 3, "groupchat");
        post(101, "gift/sendGift", "3", "104", "1", 2, "groupchat");
        widget.findViewById(R.id.cl_fortune).performClick();
        // The fortune area opens the ranking dialog, whose listText holds one name per line.
        com.bratetra.groupchat.totallist.TotalListDialog ranking = (com.bratetra.groupchat.totallist.TotalListDialog) Server.awaitDialog();
        Server.await(() -> "Lily\nZoe\n".equals(ranking.listText.getText().toString()));

        // Entering again reloads the group, so the cached "groupChat" carries the fortune and
        // charm users.
        AppServiceLocator.interactionBase().loadGroupChat("1", "Night owls");
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        com.app.model.protocol.bean.GroupChat group = (com.app.model.protocol.bean.GroupChat) AppServiceLocator.interactionBase().getDataCache().get("groupChat");
        assertEquals("Lily Zoe", group.getFortune_user().getNickname() + " " + group.getCharm_user().getNickname());
    }

    /**
     * Waits for the member menu and clicks each row whose text matches the title string; if none
     * matches, nothing is clicked and the test's next await fails.
     */
    void chooseFromMenu(int title) throws Exception {
        LinearLayout rows = Server.awaitDialog().findViewById(com.bratetra.userdetail.R.id.ll_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(widget.getString(title))) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Reads the balance from the server's user record, not from the app.
     */
    int diamonds(int userId) {
        return server.users.get(userId).getJSONObject("diamond_info").getIntValue("amount");
    }

    /**
     * Succeeds only when the reply contains "error":0.
     */
    void post(int userId, String method, Object... args) throws Exception {
        assertTrue(answer(userId, method, args).contains("\"error\":0"));
    }

    /**
     * POSTs to /api/<method> with a session id for userId in the "sid" header; the body is args as
     * a JSON array, e.g. (104, "groupchat/getMessageList", "1", "") sends ["1",""].
     * HttpURLConnection's getInputStream throws on an HTTP error status, so only a served reply
     * returns.
     */
    String answer(int userId, String method, Object... args) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("sid", server.login(userId));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(JSONArray.toJSONString(args).getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
