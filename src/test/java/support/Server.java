package support;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.User;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.observer.AccountManager;
import server.AppServer;

/**
 * Test helpers: the server stand-in in this process, with the app pointed at it, and a wait
 * that runs the main looper until a condition holds.
 */
public class Server {
    public static AppServer start() throws Exception {
        // No activity of an earlier test stays the router's current one.
        RuntimeData.getInstance().setCurrentActivity(null);
        // The picture picker ignores a pick soon after its last one, by a clock each test starts
        // anew.
        java.lang.reflect.Field lastPick = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastPick.setAccessible(true);
        lastPick.setLong(null, 0);
        // So does the chat's repeated-send guard.
        java.lang.reflect.Field lastSend = guard.ChatGuard.class.getDeclaredField("lastAt");
        lastSend.setAccessible(true);
        lastSend.setLong(null, -guard.ChatGuard.MIN_INTERVAL);
        AppServer server = new AppServer();
        server.start(0);
        HTTPCaller.Instance().setBaseUrl(server.baseUrl());
        return server;
    }

    /**
     * Logs the seeded user in, as a login answer would.
     */
    public static void logIn(AppServer server, int userId) {
        RuntimeData.getInstance().setUser(JSON.parseObject(server.users.get(userId).toJSONString(), User.class));
        HTTPCaller.Instance().updateCommonField("sid", server.login(userId));
        AccountManager.getInstance().onLogin();
    }

    /**
     * Waits for a dialog other than the progress dialog to show, and gives it.
     */
    public static Dialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
