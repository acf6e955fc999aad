package guard;

import android.os.SystemClock;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

/**
 * Guards of what the user sends: a chat send within MIN_INTERVAL of the last one is blocked
 * (repeated taps); a sealed account may not post.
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

    public static boolean isForbidden() {
        User user = RuntimeData.getInstance().getUser();
        return user != null && user.isSealAccount();
    }
}
