/*
 * Reports logging as disabled and discards every message and flush request.
 */
package app.log;

// Default sink that does nothing.
public class NoOpLogSink implements Logger.LogSink {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void log(String message) {
    }

    @Override
    public void flush() {
    }
}
