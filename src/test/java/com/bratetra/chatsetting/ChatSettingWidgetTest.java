/*
 * Drives the chat settings screen that user 101 opens about user 102. It checks that blocking,
 * following and setting a remark each change what the fake server stores for 101. The screen gets
 * a User parsed from the server's own JSON for 102, so the widget starts from the same data the
 * server holds. The three actions run in order on one screen, with a second of main-looper time
 * idled between them.
 */
package com.bratetra.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.User;
import com.bratetra.chat.R;
import com.bravatro.assemble.activity.ChatSettingActivity;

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
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingWidgetTest {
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

    @Test
    public void blockFollowAndRemarkReachTheServer() throws Exception {
        Server.logIn(server, 101);
        AppServiceLocator.interactionBase().openChatSetting(JSON.parseObject(server.users.get(102).toJSONString(), User.class));
        ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ChatSettingWidget widget = (ChatSettingWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        widget.findViewById(R.id.sb_change_black).performClick();
        // The switch and the blacklist array are awaited together, so the array exists before
        // contains is called on it; getJSONArray gives null while the key is absent.
        Server.await(() -> widget.blackSwitch.isChecked() && server.users.get(101).getJSONArray("blacklist") != null);
        assertTrue(server.users.get(101).getJSONArray("blacklist").contains(102));

        // Idling one second lets delayed main-looper work left by the previous action run before
        // the next click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.findViewById(R.id.tv_follow).performClick();
        Server.await(() -> widget.findViewById(R.id.tv_follow).isSelected());
        // Following is checked on both sides: the follow view turns selected, and 102 is in 101's
        // follows array on the server.
        assertTrue(server.users.get(101).getJSONArray("follows").contains(102));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        widget.findViewById(R.id.rl_remark).performClick();
        Dialog remark = Server.awaitDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Mia from work");
        // After confirming, the test first waits for the nickname view to show the remark. It then
        // checks that the server stored the remark under the key "102" in 101's remarks object.
        remark.findViewById(R.id.tv_confirm).performClick();
        Server.await(() -> "Mia from work".equals(((TextView) widget.findViewById(R.id.tv_nickname)).getText().toString()));
        assertEquals("Mia from work", server.users.get(101).getJSONObject("remarks").getString("102"));
    }
}
