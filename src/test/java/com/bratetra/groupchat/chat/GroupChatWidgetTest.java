package com.bratetra.groupchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratetra.groupchat.R;
import com.bravatro.assemble.activity.GroupChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupChatWidgetTest {
    AppServer server;
    GroupChatWidget widget;

    @After
    public void tearDown() {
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
        Server.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        GroupChatActivity activity = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        widget = (GroupChatWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Server.await(() -> widget.chatAdapter != null && widget.chatAdapter.getItemCount() == 3);
    }

    JSONArray room() {
        return server.groupRooms.get(1).getJSONArray("messages");
    }

    void type(String text) {
        widget.chatInput.getEtContent().append(text);
    }

    void send() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.chatInput.sendButton.performClick();
    }

    @Test
    public void historyShowsAndATextIsSent() throws Exception {
        open();
        widget.recyclerView.measure(0, 0);
        widget.recyclerView.layout(0, 0, 1000, 2000);
        assertEquals("Hello night owls", ((TextView) widget.recyclerView.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        type("Good evening");
        send();
        Server.await(() -> widget.chatAdapter.getItemCount() == 4);
        assertEquals("Good evening", room().getJSONObject(3).getString("content"));
        assertEquals(103, room().getJSONObject(3).getJSONObject("sender").getIntValue("id"));
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception {
        open();
        type("   ");
        send();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, room().size());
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
        widget.recyclerView.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        LinearLayout rows = Server.awaitDialog().findViewById(com.bratetra.userdetail.R.id.ll_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(widget.getString(R.string.at))) {
                rows.getChildAt(i).performClick();
            }
        }
        Server.await(() -> widget.chatInput.getEtContent().getText().toString().startsWith("@Lily"));
        type("are you there?");
        send();
        Server.await(() -> room().size() == 4);
        assertEquals("101", room().getJSONObject(3).getString("mention_ids"));
    }

    /**
     * Zoe writes to the room; Leo's open room shows it over the push channel.
     */
    @Test
    public void aMessageFromAnotherMemberArrives() throws Exception {
        open();
        post(104, "groupchat/sendChat", new JSONObject().fluentPut("group_id", 1).fluentPut("content", "Hi Leo"));
        Server.await(() -> widget.chatAdapter.getItemCount() == 4);
        assertEquals("Hi Leo", widget.chatPresenter.getChat(3).getContent());
    }

    void post(int userId, String method, Object... args) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("sid", server.login(userId));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(JSONArray.toJSONString(args).getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"error\":0"));
    }
}
