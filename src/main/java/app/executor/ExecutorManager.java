/*
 * Holds one shared background thread pool and a main-thread executor, both reached through
 * getInstance(). Pool threads come from a PriorityThreadFactory, which drops each thread to
 * Android background priority before it runs its task. Tasks the pool refuses go to
 * rejectedExecution, which only logs them.
 */
package app.executor;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager implements RejectedExecutionHandler {

    public static final String TAG = ExecutorManager.class.getName();

    /**
     * Volatile so that a thread seeing it non-null outside the lock also sees a fully constructed
     * manager.
     */
    public static volatile ExecutorManager instance;
    public final ThreadPoolExecutor executor;
    public final MainThreadExecutor mainExecutor;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public ExecutorManager() {
        ThreadFactory handlerThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Fixed at CPU_COUNT + 1 threads, for example 5 on a 4-core device. The unbounded queue
        // holds any extra tasks, so a refusal normally follows only a shutdown.
        executor = new ThreadPoolExecutor(
                CPU_COUNT + 1,
                CPU_COUNT + 1,
                0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                handlerThreadFactory,
                this);
        new ThreadPoolExecutor(
                CPU_COUNT + 1,
                CPU_COUNT * 2 + 1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                handlerThreadFactory,
                this);
        new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                handlerThreadFactory,
                this);
        mainExecutor = new MainThreadExecutor();
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                // Checked again under the class lock so two threads racing past the first check
                // create only one manager.
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public MainThreadExecutor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Log.e(TAG, "rejectedExecution: " + threadPoolExecutor.getCorePoolSize());
    }
}
