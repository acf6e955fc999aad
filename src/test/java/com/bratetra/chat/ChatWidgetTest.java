/*
 * Drives the chat screen end to end under Robolectric against a local test server that setUp
 * starts fresh for each test. A test logs a user in, opens a chat through the app's router, acts
 * on the widget's views, and then checks what the presenter holds, what the list shows and what
 * the server stored. The helpers share the fields server, controller and widget, and show must run
 * before presenter, shownTexts, row or type, because those read the widget that show sets. The
 * other user's actions are sent as raw HTTP posts under that user's session, so they reach this
 * phone the way another phone's would. Changes driven by the server are waited for with
 * Server.await, and main-thread work is run by idling the ShadowLooper.
 */
package com.bratetra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.UserForm;
import com.braletia.chatinput.ChatInput2;
import com.braletia.chatinput.voice.VoiceButton;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

/**
 * Runs on the Robolectric runner, so the activities, dialogs, location manager and media player
 * used below are shadowed inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetTest {
    /**
     * Started in setUp and stopped in tearDown. Its conversations and users maps are read directly
     * to check what reached it.
     */
    AppServer server;
    /**
     * Holds the chat activity last built by show. Each call to show replaces it, and newIntent on
     * it hands a second chat to the same activity.
     */
    ActivityController<ChatActivity> controller;
    /**
     * Root view of the chat activity's content, the first child of android.R.id.content. Every
     * view lookup in these tests goes through it.
     */
    ChatWidget widget;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so conversations and users from one test never carry into
        // the next.
        server = Server.start();
    }

    @After
    public void tearDown() {
        // Clears the state kept by the AccountManager singleton, which would otherwise outlive
        // this test, before the server stops.
        AccountManager.getInstance().clear();
        server.stop();
    }

    static Intent nextStarted() {
        // Pops the next started activity recorded by the application shadow. Each call consumes
        // one intent, and the call returns null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the chat with userId as the app does, through the router, and waits for its profile.
     */
    void openChat(int userId) throws Exception {
        // Asks the app's service locator to open the chat instead of building the intent here, so
        // the router's own intent is what gets shown.
        AppServiceLocator.interactionBase().openChatById(userId);
        show(nextStarted());
    }

    void show(Intent intent) throws Exception {
        // Fails at once if the router started some activity other than the chat.
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, so the widget is
        // attached and its presenter has begun loading.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        widget = (ChatWidget) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Blocks until the presenter has the chat partner's profile, because later helpers and
        // assertions read that user and its messages.
        Server.await(() -> presenter().getUser() != null);
    }

    app.chat2.ChatPresenter presenter() {
        // Casts to the concrete presenter so tests can reach listMessages, getMessage, getUser and
        // the game entries.
        return (app.chat2.ChatPresenter) widget.getPresenter();
    }

    /**
     * The texts the chat's list shows, in order.
     */
    List<String> shownTexts() {
        // Runs pending main-thread tasks first, so messages the presenter posted reach the adapter
        // before the rows are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = widget.findViewById(R.id.recyclerview);
        // Measures and lays out the list at a fixed 1080 by 6000 pixels so the RecyclerView binds
        // rows without a real window. Only the children laid out in that area are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // Skips rows that have no tv_content view or whose tv_content is not visible, so the
            // result holds only visible text.
            if (content != null && content.getVisibility() == View.VISIBLE) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /**
     * What the server keeps of the conversation between a and b.
     */
    List<JSONObject> conversation(int a, int b) {
        // Builds the key as the smaller id, an underscore, then the larger id, so the argument
        // order does not matter: (103, 101) reads key 101_103.
        List<JSONObject> kept = server.conversations.get(Math.min(a, b) + "_" + Math.max(a, b));
        // A pair with no entry yields a new empty list instead of null, so callers can use isEmpty
        // or size directly.
        return kept == null ? new ArrayList<>() : kept;
    }

    /**
     * The other user sends a text, as its app would.
     */
    void sendAs(int senderId, int receiverId, String text) throws Exception {
        // Sends plain text with a null action.
        sendAs(senderId, receiverId, text, null);
    }

    void sendAs(int senderId, int receiverId, String text, String action) throws Exception {
        // Posts straight to the server's send endpoint, bypassing the app under test.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/chat/sendMessage").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The sid header makes the request count as senderId, using the session that server.login
        // returns for that user.
        connection.setRequestProperty("sid", server.login(senderId));
        // The receiver goes in groupId as its negated id, and the text is wrapped in a JSON object
        // serialized to a string, so content is JSON nested in JSON. For example, text hi becomes
        // content {"content":"hi"}.
        JSONObject message = new JSONObject().fluentPut("groupId", -receiverId).fluentPut("type", 0).fluentPut("action", action)
                .fluentPut("content", new JSONObject().fluentPut("content", text).toJSONString());
        try (OutputStream out = connection.getOutputStream()) {
            // The body is a JSON array holding this one message.
            out.write(new JSONArray().fluentAdd(message).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails here, instead of as a timeout at a later await.
        assertEquals(200, connection.getResponseCode());
    }

    void type(String text) {
        ((EditText) widget.findViewById(R.id.et_content)).setText(text);
        // Sets the field and then clicks send, so the send button's own handler decides whether
        // anything is sent.
        widget.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void privateMessageOnAProfileOpensTheChat() throws Exception {
        Server.logIn(server, 103);
        // Opens user 101's profile through the router while 103 is logged in.
        AppServiceLocator.interactionBase().openUserDetailById(101);
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, nextStarted()).setup().get();
        // Waits until the profile widget reports its user loaded before pressing its
        // private-message button.
        Server.await(() -> ((com.bratetra.userdetail.UserDetailWidget) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0)).isUserLoaded);
        profile.findViewById(com.bratetra.userdetail.R.id.tv_private_message).performClick();
        Intent intent = nextStarted();
        // The chat intent carries a UserForm under the key param, and its userid is the profile's
        // user.
        assertEquals(101, ((UserForm) intent.getSerializableExtra("param")).userid);
        show(intent);
        // The title bar shows the partner's name taken from the loaded profile.
        assertEquals("Lily", ((TextView) widget.findViewById(R.id.txt_top_center)).getText().toString());
    }

    @Test
    public void typedTextReachesTheServerAndShowsWhenTheChatIsOpenedAgain() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        type("周末去爬山吗");
        // Waits until the newest message in the presenter has status 1, and only then reads the
        // server's copy.
        Server.await(() -> presenter().listMessages().size() > 0 && presenter().listMessages().get(presenter().listMessages().size() - 1).getStatus() == 1);
        // The stored content is the nested JSON written at send time, so it is parsed once more to
        // reach the text.
        assertEquals("周末去爬山吗", JSONObject.parseObject(conversation(101, 103).get(0).getString("content")).getString("content"));
        // Sending empties the input field.
        assertEquals("", ((EditText) widget.findViewById(R.id.et_content)).getText().toString());
        // Destroys the first activity before opening the chat again, so the second open cannot
        // reuse the first one's live list.
        controller.pause().stop().destroy();

        openChat(101);
        // The reopened chat shows the earlier text among its visible rows.
        assertTrue(shownTexts().contains("周末去爬山吗"));
        // The user card made at the first open is refreshed, not made again.
        assertEquals(1, presenter().listMessages().stream().filter(m -> m.getType() == 22).count());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        // The text is only spaces, so the send button is expected to refuse it.
        type("   ");
        // Gives the send path a second of main-loop time, so a message sent by mistake would have
        // had time to appear before the checks below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (ChatMsgDM message : presenter().listMessages()) {
            assertFalse(message.isSelfSend());
        }
        // Nothing reached the server either.
        assertTrue(conversation(101, 103).isEmpty());
    }

    @Test
    public void messageFromTheOtherUserShowsWhileTheChatIsOpen() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        sendAs(101, 103, "在吗？");
        // Polls, laying the list out each time, until the other user's text is visible while the
        // chat stays open.
        Server.await(() -> shownTexts().contains("在吗？"));
        // kept on the phone too
        List<ChatMsgDM> stored = ChatMsgDM.getUserMessages(101, 0);
        // The newest message stored locally for user 101, read from offset 0, holds the same text.
        assertEquals("在吗？", stored.get(stored.size() - 1).getTextContent());
    }

    /**
     * Leo's cupid message opens Lily's ready-reply picker with her replies.
     */
    @Test
    public void aCupidMessageOpensTheReplyPicker() throws Exception {
        Server.logIn(server, 101);
        openChat(103);
        // The cupid action marks this message as the one that should open the reply picker.
        sendAs(103, 101, "想认识你", "cupid");
        // Waits for the latest dialog to be a RespondDialog and to be showing, because the dialog
        // appears after the server pushes the message.
        Server.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof chat.respond.RespondDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The picker's replies come from the logged-in user's respond_message list, which must
        // hold five entries.
        assertEquals(5, presenter().getCurrentUser().getRespond_message().size());
    }

    @Test
    public void imageAndVoiceAreSentAndAVoicePlays() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        ChatActivity activity = controller.get();

        // a picture picked from the gallery
        widget.findViewById(R.id.iv_image).performClick();
        // The image button starts a picker for a result, and its intent is kept so it can be
        // answered below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // Writes a four-byte file so the picked path exists and has content to upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // Width 64 and height 48 reach the server as the size string 64X48.
        media.setWidth(64);
        media.setHeight(48);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Answers the picker with RESULT_OK and the selection list under the library's
        // EXTRA_RESULT_SELECTION key.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        Server.await(() -> conversation(101, 103).size() == 1);
        JSONObject image = JSONObject.parseObject(conversation(101, 103).get(0).getString("content"));
        // Type 2 is the image message, and big_url under the server's /files/ path shows the file
        // was uploaded before the message was sent.
        assertEquals(2, conversation(101, 103).get(0).getIntValue("type"));
        assertTrue(image.getString("big_url").startsWith(server.baseUrl() + "/files/"));
        assertEquals("64X48", image.getString("size"));

        // a voice held for two seconds
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Lets pending main-thread tasks run for one second of shadow time before switching to
        // voice input.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.findViewById(R.id.iv_voice).performClick();
        VoiceButton voice = widget.findViewById(R.id.btn_voice);
        // The voice button becomes visible only after the voice toggle is pressed.
        assertEquals(View.VISIBLE, voice.getVisibility());
        // Pressing down starts the recording, and after that the button's recordPath names the
        // file that is then written.
        voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone's recording
        try (OutputStream out = new FileOutputStream(voice.recordPath)) {
            // Fills the recording file at recordPath by hand between the press and the release.
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        }
        // Advances the shadow clock two seconds between down and up, and the duration of 2 checked
        // below is derived from this hold.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The voice becomes the conversation's second record, after the image.
        Server.await(() -> conversation(101, 103).size() == 2);
        JSONObject audio = JSONObject.parseObject(conversation(101, 103).get(1).getString("content"));
        assertEquals(4, conversation(101, 103).get(1).getIntValue("type"));
        assertEquals(2, audio.getIntValue("duration"));
        assertTrue(audio.getString("audio_url").startsWith(server.baseUrl() + "/files/"));

        // the voice played
        int position = presenter().listMessages().size() - 1;
        // Waits until the newest message is audio with status 1 before trying to play it.
        Server.await(() -> presenter().getMessage(position).isAudio() && presenter().getMessage(position).getStatus() == 1);
        // Makes the shadow media player report every source as lasting 2000 ms, so preparing and
        // playing succeed for any path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Called only for its side effect: it idles the looper and lays the list out so the audio
        // row's view holder exists.
        shownTexts();
        RecyclerView list = widget.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_message).performClick();
        ShadowLooper.idleMainLooper();
        // getOriginAdapter returns the adapter the chat set on the SwipeRecyclerView, and its
        // player must be playing after the click.
        assertTrue(((app.chat2.ChatAdapter) ((com.yanzhenjie.recyclerview.SwipeRecyclerView) widget.findViewById(R.id.recyclerview)).getOriginAdapter()).player.isPlaying());
    }

    /**
     * A chat opened again for another user (a new intent) loads that user's newest messages from
     * the start, not at the offset of the list it replaces, and offers the games once.
     */
    @Test
    public void switchingToAnotherUserLoadsItsNewestMessages() throws Exception {
        Server.logIn(server, 103);
        // Three texts each from 101 and from 102 to 103, sent alternately, so both conversations
        // exist before any chat opens.
        for (int i = 0; i < 3; i++) {
            sendAs(101, 103, "Lily " + i);
            sendAs(102, 103, "Mia " + i);
        }
        // Waits until all six are stored locally, three per sender counted from offset 0.
        Server.await(() -> ChatMsgDM.getUserMessages(102, 0).size() == 3 && ChatMsgDM.getUserMessages(101, 0).size() == 3);
        openChat(101);
        AppServiceLocator.interactionBase().openChatById(102);
        // Delivers the second chat's intent to the already open activity with newIntent instead of
        // building a new activity.
        controller.newIntent(nextStarted());

        List<String> texts = new ArrayList<>();
        for (ChatMsgDM message : presenter().listMessages()) {
            texts.add(message.getTextContent());
        }
        // Exactly 102's three texts in order: none of 101's, and none skipped by an offset taken
        // over from 101's list.
        assertEquals(java.util.Arrays.asList("Mia 0", "Mia 1", "Mia 2"), texts);
        // Exactly two game entries after the switch.
        assertEquals(2, presenter().getGameEntries().size());
    }

    /**
     * The user menu (top right) is wired: pinning marks the chat list's row, blocking reaches the
     * server.
     */
    @Test
    public void userMenuPinsAndBlocks() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        // The top-right view opens the user menu, and chooseFromMenu then clicks an entry by its
        // title.
        widget.findViewById(R.id.view_top_right).performClick();
        chooseFromMenu("置顶聊天");
        // Pinning sets the local chat-list row for user 101 to status 1.
        assertEquals(1, com.app.model.dao.bean.ChatListDM.findByUserId(101).getStatus());

        // Lets a second of main-loop time pass before opening the menu again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.findViewById(R.id.view_top_right).performClick();
        chooseFromMenu("拉黑");
        // Waits for the presenter's user to be marked as blocked.
        Server.await(() -> presenter().getUser().isBlacking());
        // The server's record for user 103 lists 101 in its blacklist.
        assertTrue(server.users.get(103).getJSONArray("blacklist").contains(101));
    }

    /**
     * The emoticon panel puts an emoticon into the text, its delete key takes one out whole and
     * a plain character singly, and the emoticon is sent.
     */
    @Test
    public void emoticonIsPickedDeletedWholeAndSent() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        EditText field = widget.findViewById(R.id.et_content);
        field.setText("晚上好");
        // Puts the cursor at the end of the three characters, where the emoticon goes.
        field.setSelection(3);
        widget.findViewById(R.id.iv_emoticon).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup panel = widget.findViewById(R.id.el_emoticon_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup keys = (ViewGroup) panel.getChildAt(0);
        // The first key of the panel's first page inserts its emoticon text at the cursor.
        keys.getChildAt(0).performClick();
        assertEquals("晚上好[红包]", field.getText().toString());
        // The last key of that page deletes, and with the cursor right after the emoticon it
        // removes the whole bracketed token.
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("晚上好", field.getText().toString());
        // A second delete removes one plain character.
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("晚上", field.getText().toString());
        keys.getChildAt(0).performClick();
        widget.findViewById(R.id.tv_send).performClick();
        Server.await(() -> conversation(101, 103).size() == 1);
        // The emoticon is sent as its bracketed text within the message.
        assertEquals("晚上[红包]", JSONObject.parseObject(conversation(101, 103).get(0).getString("content")).getString("content"));
    }

    /**
     * The more button opens the games; a dice is sent.
     */
    @Test
    public void moreButtonOpensTheGamesAndADiceIsSent() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        // The more button opens the games grid after a second of main-loop time.
        widget.findViewById(R.id.iv_show_bottom).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView games = widget.findViewById(R.id.gv_more_panel);
        assertEquals(View.VISIBLE, games.getVisibility());
        // Clicks the grid item at position 1, which the server records as a type 16 message.
        games.performItemClick(null, 1, 1);
        Server.await(() -> conversation(101, 103).size() == 1);
        assertEquals(16, conversation(101, 103).get(0).getIntValue("type"));
    }

    /**
     * With the location known the chat opens; Leo asks for Lily's location and WeChat from the
     * input's buttons, and agrees to hers from their rows; her WeChat then shows in his chat.
     */
    @Test
    public void locationAndWechatAreAskedForAndAgreedTo() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // Gives the location manager a last known network fix, and grants both location
        // permissions, before the chat opens.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Server.logIn(server, 103);
        openChat(101);
        ChatInput2 input = widget.findViewById(R.id.chat_input);

        // The location button opens a dialog whose send button confirms the request.
        input.findViewById(R.id.iv_exchange_location).performClick();
        Server.awaitDialog().findViewById(R.id.tv_send).performClick();
        // Waits until at least minClickIntervalMs has passed since the input's lastClickTime
        // before pressing the next button.
        Server.await(() -> System.currentTimeMillis() - input.lastClickTime >= ChatInput2.minClickIntervalMs);
        input.findViewById(R.id.iv_exchange_wechat).performClick();
        confirmWechat("leo_wx");

        // User 101 asks 103 for location and then WeChat through the API, and the arguments are
        // posted in order as a JSON array.
        post(101, "user/sendLocationRequest", "location", "103", "", "31.20,121.40");
        post(101, "user/sendExchangeRequest", "weixin", "103", "lily_wx");
        // Waits until the WeChat request's row is shown.
        Server.await(() -> row("weixin") != null);
        row("location").findViewById(R.id.tv_agree).performClick();
        // Waits for the location agreement to reach the server before agreeing to the WeChat
        // request.
        Server.await(() -> conversation(101, 103).size() == 5);
        row("weixin").findViewById(R.id.tv_agree).performClick();
        confirmWechat("leo_wx");
        Server.await(() -> conversation(101, 103).size() == 7);
        // 101's WeChat id shows in 103's chat once the exchange completes.
        Server.await(() -> shownTexts().contains("对方的微信：lily_wx"));
        List<String> asked = new ArrayList<>();
        // Keeps only 103's messages, each as its action plus the inner text.
        for (JSONObject message : conversation(101, 103)) {
            if (message.getIntValue("sender_id") == 103) {
                asked.add(message.getString("action") + " " + JSONObject.parseObject(message.getString("content")).getString("content"));
            }
        }
        // The coordinates sent are the device's last known fix formatted to four decimals, so
        // 31.23 becomes 31.2300, and not the coordinates in 101's request.
        assertEquals(java.util.Arrays.asList("location 对方和你交换位置：31.2300,121.4700", "weixin 对方想和你交换微信",
                "location_agree 对方的位置：31.2300,121.4700", "weixin_agree 对方的微信：leo_wx"), asked);
    }

    void confirmWechat(String wechat) throws Exception {
        // Awaits the WeChat dialog, fills in the id and confirms it.
        com.app.dialog.ExchangeWechatDialog dialog = (com.app.dialog.ExchangeWechatDialog) Server.awaitDialog();
        dialog.editText.setText(wechat);
        dialog.confirmView.performClick();
    }

    /**
     * The newest row of the open chat whose message has this action.
     */
    View row(String action) {
        // Lays the list out first so view holders exist for the rows.
        shownTexts();
        RecyclerView list = widget.findViewById(R.id.recyclerview);
        // Searches from the newest message backwards, so when two messages share an action the
        // later one is returned. The presenter's index is used as the adapter position.
        for (int i = presenter().listMessages().size() - 1; i >= 0; i--) {
            if (action.equals(presenter().listMessages().get(i).getAction())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /**
     * Pulling down loads the older messages a page at a time, one pull after the other.
     */
    @Test
    public void olderPagesLoadOneAfterTheOther() throws Exception {
        // 41 texts, one more than the 40 messages that the first pull leaves in the list.
        for (int i = 0; i < 41; i++) {
            sendAs(101, 103, "Lily " + i);
        }
        Server.logIn(server, 103);
        // Taking the second argument as a starting offset, 41 stored messages leave exactly one
        // from offset 40, so all 41 are stored.
        Server.await(() -> ChatMsgDM.getUserMessages(101, 40).size() == 1);
        openChat(101);
        SmartRefreshLayout refresh = widget.findViewById(R.id.refreshLayout);
        // autoRefresh starts the pull-down in code, and three seconds of idling let the refresh
        // finish before the count is checked.
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The first pull leaves 40 messages in the list, and the second pull adds the rest.
        assertEquals(40, presenter().listMessages().size());
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the 41 messages and the user's card
        assertEquals(42, presenter().listMessages().size());
    }

    /**
     * Leo recalls his message from its menu; Lily's recall replaces hers in Leo's chat and store.
     */
    @Test
    public void ownMessageIsRecalledOnBothSides() throws Exception {
        Server.logIn(server, 103);
        openChat(101);
        type("发错了");
        // Index of the message just typed, read before the server confirms it.
        int mine = presenter().listMessages().size() - 1;
        Server.await(() -> presenter().getMessage(mine).getStatus() == 1);
        // Lays the list out so the message's row exists for the long press.
        shownTexts();
        ((RecyclerView) widget.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(mine).itemView
                .findViewById(R.id.ll_message).performLongClick();
        // The long press opens a menu, and the recall entry is chosen from it.
        chooseFromMenu("撤回");
        Server.await(() -> shownTexts().contains("你撤回了一条消息"));
        // The conversation's first record now carries the recall action.
        assertEquals("recall", conversation(101, 103).get(0).getString("action"));

        sendAs(101, 103, "看错人了");
        Server.await(() -> shownTexts().contains("看错人了"));
        // 101 recalls its own text, the conversation's second record, by its server id.
        post(101, "chat/recall", conversation(101, 103).get(1).getString("id"));
        Server.await(() -> shownTexts().contains("对方撤回了一条消息"));
        // The recalled text no longer shows in any visible row.
        assertFalse(shownTexts().contains("看错人了"));
        List<ChatMsgDM> stored = ChatMsgDM.getUserMessages(101, 0);
        // The local store holds the recall notice in place of the recalled text.
        assertEquals("对方撤回了一条消息", stored.get(stored.size() - 1).getTextContent());
    }

    /**
     * Another user's call, as its app would make it.
     */
    void post(int userId, String method, Object... args) throws Exception {
        // Calls any API method as userId with the arguments posted as a JSON array, so post(101,
        // m, "a", 2) sends ["a",2].
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("sid", server.login(userId));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(JSONArray.toJSONString(args).getBytes(StandardCharsets.UTF_8));
        }
        // Requires the response body to contain an error field of 0. A 4xx or 5xx status makes
        // getInputStream throw instead.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"error\":0"));
    }

    static void chooseFromMenu(String title) throws Exception {
        // Reads the entries of the latest dialog's ll_items container, each taken as a TextView.
        ViewGroup rows = Server.awaitDialog().findViewById(R.id.ll_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                // Clicks the first entry whose text equals the title exactly.
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // No entry matched, so the test fails with the missing title in the message.
        throw new AssertionError("no " + title);
    }
}
