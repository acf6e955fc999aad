/*
 * Checks pushed messages reaching AccountManager observers. The session id is set directly,
 * observers are registered for "order" and "chat", and polling is started with onLogin. An "order"
 * push must reach only the order observer, as a RechargeOrder, and show in the push log. Clearing
 * the account removes the session id. A second login in the same process must not see the first
 * login's welcome notice again.
 */
package app.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.RechargeOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    AppServer server;

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        // Observers are registered under this test class, so they are removed here as well as the
        // account being cleared.
        AccountManager.getInstance().unregister(AccountManagerTest.class);
        server.stop();
    }

    @Test
    public void pushedMessageReachesTheObserverOfItsType() throws Exception {
        server = Server.start();
        // Uses the server's session for user 101 directly instead of a full login.
        HTTPCaller.Instance().updateCommonField("sid", server.login(101));
        // The system user's notices went out at an earlier login, so only the order is pushed.
        server.users.get(101).put("noticed", true);
        final List<Object> orders = new ArrayList<>();
        final List<String> others = new ArrayList<>();
        AccountManager.getInstance().register(AccountManagerTest.class, "order", false, new DataObserver() {
            @Override
            public void onDataChanged(String type, List list) {
                orders.addAll(list);
            }

            @Override
            public void onGroupChanged(int group) {
            }
        });
        AccountManager.getInstance().register(AccountManagerTest.class, "chat", true, new DataObserver() {
            @Override
            public void onDataChanged(String type, List list) {
                others.add(type);
            }

            @Override
            public void onGroupChanged(int group) {
            }
        });
        // Earlier tests' pushes are not this one's.
        AccountManager.getInstance().wsLog.setLength(0);
        AccountManager.getInstance().onLogin();
        // The push is sent only once the polling thread exists, so it is not lost.
        Server.await(() -> AccountManager.getInstance().pollThread != null);
        server.push(101, "order", new JSONObject().fluentPut("error", 0));
        Server.await(() -> orders.size() == 1);
        // The pushed JSON is handed to the observer as a RechargeOrder, and the "chat" observer
        // gets nothing.
        assertTrue(orders.get(0) instanceof RechargeOrder);
        assertTrue(others.isEmpty());
        assertTrue(AccountManager.getInstance().getWsLog().startsWith("order:"));

        AccountManager.getInstance().clear();
        // Clearing the account removes the session id from the common HTTP fields.
        assertEquals(null, HTTPCaller.Instance().getCommonField("sid"));
    }

    @Test
    public void aSecondLoginInTheSameProcessGetsNoOldPush() throws Exception {
        server = Server.start();
        AccountManager.getInstance().wsLog.setLength(0);
        Server.logIn(server, 101);
        Server.await(() -> AccountManager.getInstance().getWsLog().contains("欢迎加入"));
        AccountManager.getInstance().clear();
        Server.logIn(server, 101);
        server.push(101, "order", new JSONObject().fluentPut("error", 0));
        Server.await(() -> AccountManager.getInstance().getWsLog().contains("order:"));
        // Splitting the log on the notice text gives one more piece than there are occurrences:
        // "x" + notice + "order:..." splits into 2 pieces, so exactly 1 welcome notice.
        assertEquals(1, AccountManager.getInstance().getWsLog().split("欢迎加入").length - 1);
    }
}
