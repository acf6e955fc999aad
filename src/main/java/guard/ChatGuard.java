package guard;

import android.os.SystemClock;

/**
 * Guards the chat's sends against repeated taps: a send within MIN_INTERVAL of the last one is
 * blocked.
 */
public class ChatGuard {
    public static final long MIN_INTERVAL = 500;

    private static long lastAt = -MIN_INTERVAL;

    public static synchronized boolean isBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastAt && now - lastAt < MIN_INTERVAL) {
            return true;
        }
        lastAt = now;
        return false;
    }
}
