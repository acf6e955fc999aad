/*
 * Runs tasks on the Android main thread by posting them to a Handler bound to the main Looper,
 * either in post order or after a delay in milliseconds.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }

    public void executeDelayed(Runnable command, long delayMillis) {
        mainHandler.postDelayed(command, delayMillis);
    }

}
