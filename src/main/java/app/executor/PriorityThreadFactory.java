/*
 * Makes pool threads that set their own Android priority before running the given task, because
 * the priority call applies to the calling thread. Every thread gets the same name.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A failed priority change is ignored so the task still runs.
                try {
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable t) {
                    // Doesn't matter
                }
                r.run();
            }
        };
        return new Thread(runnable, "my-pool-thread");
    }
}
