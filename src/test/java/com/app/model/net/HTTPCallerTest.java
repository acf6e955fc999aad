/*
 * Checks how a GroupChatApiProvider request reports back: the callback from callback() requires
 * the main thread and records each status with its bean in answers, and every test waits for
 * exactly one answer. The three cases are a parsed bean, a server error carried in the bean, and a
 * network failure with no bean.
 */
package com.app.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.app.model.protocol.bean.GroupChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import impl.GroupChatApiProvider;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class HTTPCallerTest {
    AppServer server;
    /**
     * One entry per answer: the status followed by the bean.
     */
    final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    RequestDataCallback<GroupChat> callback() {
        return new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(int status, GroupChat obj) {
                // Every answer has to arrive on the main looper's thread.
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                answers.add(new Object[]{status, obj});
                // Keeps the base class's handling as well.
                super.dataCallback(status, obj);
            }
        };
    }

    @Test
    public void answerParsedIntoTheBeanOnTheMainThread() throws Exception {
        GroupChatApiProvider.get().getGroupChat("2", callback());
        Server.await(() -> answers.size() == 1);
        GroupChat group = (GroupChat) answers.get(0)[1];
        assertEquals(200, answers.get(0)[0]);
        assertEquals("Music", group.getName());
        assertEquals("Share songs.", group.getSystem_notice());
        assertEquals(true, group.isErrorNone());
    }

    @Test
    public void serverErrorArrivesInTheBean() throws Exception {
        // Group 99 does not exist on the server, and its error reason comes back inside the bean
        // rather than as null.
        GroupChatApiProvider.get().getGroupChat("99", callback());
        Server.await(() -> answers.size() == 1);
        GroupChat group = (GroupChat) answers.get(0)[1];
        assertEquals(false, group.isErrorNone());
        assertEquals("该群聊不存在", group.getError_reason());
    }

    @Test
    public void networkFailureGivesNull() throws Exception {
        // The server is stopped first so the request cannot connect; the callback then gets status
        // -1 and a null bean.
        server.stop();
        GroupChatApiProvider.get().getGroupChat("2", callback());
        Server.await(() -> answers.size() == 1);
        assertEquals(-1, answers.get(0)[0]);
        assertNull(answers.get(0)[1]);
    }
}
