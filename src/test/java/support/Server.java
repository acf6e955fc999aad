package support;

import com.app.model.net.HTTPCaller;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Test helpers: the server stand-in in this process, with the app pointed at it, and a wait
 * that runs the main looper until a condition holds.
 */
public class Server {
    public static AppServer start() throws Exception {
        AppServer server = new AppServer();
        server.start(0);
        HTTPCaller.Instance().setBaseUrl(server.baseUrl());
        return server;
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
