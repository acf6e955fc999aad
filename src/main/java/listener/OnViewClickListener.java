package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within {@link #MIN_INTERVAL} ms of the last one it
 * let through, so a quick double tap opens a page or sends a request only once. The app's
 * iv./click./app.listener.OnViewClickListener are this type.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    /**
     * Shortest time between two clicks that both count, in ms.
     */
    public static final long MIN_INTERVAL = 500;

    /**
     * True: every click counts, none is ignored.
     */
    public final boolean repeatable;

    public long lastClickTime = -MIN_INTERVAL;

    public OnViewClickListener() {
        this(false);
    }

    /**
     * @param repeatable true lets every click through; false, the default, ignores quick repeats
     */
    public OnViewClickListener(boolean repeatable) {
        this.repeatable = repeatable;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (!repeatable && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
