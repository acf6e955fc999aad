/*
 * Routes log calls through one replaceable sink held in a public volatile static field. Each
 * static helper resolves the sink through getInstance, which installs a NoOpLogSink only when no
 * sink has been assigned. Any code can assign instance beforehand to take over logging.
 */
package app.log;

public class Logger {
    public interface LogSink {
        boolean isEnabled();

        void log(String message);

        void flush();
    }

    static {
        new ConstructorTag();
    }

    /**
     * Volatile so the double-checked read in getInstance sees a sink fully built by another
     * thread.
     */
    public static volatile LogSink instance = null;

    /**
     * Checks once without the lock and again inside it, so concurrent first callers create only
     * one fallback sink.
     */
    public static LogSink getInstance() {
        if (Logger.instance == null) {
            synchronized (Logger.class) {
                if (Logger.instance == null) {
                    instance = new NoOpLogSink();
                }
            }
        }

        return instance;
    }

    public static boolean isEnabled() {
        return getInstance().isEnabled();
    }

    public static void flush() {
        getInstance().flush();
    }

    public static void log(String msg) {
        getInstance().log(msg);
    }

    public static final class ConstructorTag {}
}
