/*
 * Runs an end-to-end red packet round with the app's MainActivity against an AppServer on a local
 * port, with user 101 logged in. User 103 sends the packet by a raw HTTP POST. The test waits
 * until the pushed RedPacketDialog shows, opens it, and checks the result dialog and both users'
 * diamond balances on the server. A second dialog built from the same packet must be refused with
 * a toast.
 */
package dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.observer.AccountManager;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {
    AppServer server;

    /**
     * Clearing the account and stopping the server keeps the login and port from leaking into the
     * next test.
     */
    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Leo sends Lily a red packet of 20 diamonds: it is pushed to her, 开 opens it into her
     * diamonds and shows what it held; opening it again is refused.
     */
    @Test
    public void aPushedRedPacketOpensOnce() throws Exception {
        server = Server.start();
        Server.logIn(server, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/payment/sendRedPacket").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The sid header from server.login(103) makes user 103 the sender.
        connection.setRequestProperty("sid", server.login(103));
        try (OutputStream out = connection.getOutputStream()) {
            // The body is a JSON array of the amount, "20", and the receiving user id, "101".
            out.write("[\"20\", \"101\"]".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());

        // Server.await idles the main looper until the push has arrived and the packet dialog is
        // showing, failing after ten seconds.
        Server.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog && ShadowDialog.getLatestDialog().isShowing());
        RedPacketDialog packet = (RedPacketDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leo 给你发了一个红包", packet.contentView.getText().toString());
        packet.findViewById(R.id.tv_confirm).performClick();
        Server.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketResultDialog
                && "已领取 20 钻石".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
        // The 20 diamonds have moved from 103 to 101, giving 70 and 180 on the server.
        assertEquals(70, server.users.get(101).getJSONObject("diamond_info").getIntValue("amount"));
        assertEquals(180, server.users.get(103).getJSONObject("diamond_info").getIntValue("amount"));

        // A new dialog for the same redBaoInfo checks that the server refuses a second opening.
        RedPacketDialog again = new RedPacketDialog(main, packet.redBaoInfo, 0, "chat");
        again.show();
        again.findViewById(R.id.tv_confirm).performClick();
        Server.await(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, 101's balance is still 70.
        assertEquals(70, server.users.get(101).getJSONObject("diamond_info").getIntValue("amount"));
    }
}
