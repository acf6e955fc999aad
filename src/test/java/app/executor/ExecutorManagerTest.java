/*
 * Checks the shared executors and the static logger. Background work submitted to the pool runs
 * off the main thread. Main-executor tasks are posted rather than run inline, and delayed ones
 * wait for the main looper's clock. Setting the logger's static sink swaps where log and flush
 * calls go, and a null sink falls back to a no-op one.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.log.Logger;
import app.log.NoOpLogSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class ExecutorManagerTest {
    @Test
    public void backgroundPoolAndMainThreadExecutor() throws Exception {
        ExecutorManager manager = ExecutorManager.getInstance();
        assertSame(manager, ExecutorManager.getInstance());
        Future<Thread> worker = manager.getExecutor().submit(Thread::currentThread);
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        // The pool names its threads "my-pool-thread".
        assertEquals("my-pool-thread", worker.get().getName());

        List<String> ran = new ArrayList<>();
        manager.getMainExecutor().execute(() -> ran.add("now"));
        manager.getMainExecutor().executeDelayed(() -> ran.add("later"), 1000);
        // Neither task has run yet, so execute posts to the main looper instead of running on the
        // calling thread.
        assertTrue(ran.isEmpty());
        // Runs only tasks due now; the task delayed by 1000 ms stays queued.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("now"), ran);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("now", "later"), ran);
    }

    @Test
    public void loggerUsesTheSinkThatIsSet() {
        // With no sink set, getInstance falls back to a NoOpLogSink, which reports logging
        // disabled.
        Logger.instance = null;
        assertTrue(Logger.getInstance() instanceof NoOpLogSink);
        assertFalse(Logger.isEnabled());
        List<String> lines = new ArrayList<>();
        Logger.instance = new Logger.LogSink() {
            public boolean isEnabled() { return true; }
            public void log(String message) { lines.add(message); }
            public void flush() { lines.add("flushed"); }
        };
        Logger.log("hello");
        Logger.flush();
        assertTrue(Logger.isEnabled());
        assertEquals(List.of("hello", "flushed"), lines);
        // Resets the static sink so later tests get the default again.
        Logger.instance = null;
    }
}
