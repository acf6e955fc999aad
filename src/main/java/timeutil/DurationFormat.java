package timeutil;

import java.util.Locale;

/**
 * Durations as the app shows them.
 */
public class DurationFormat {

    /**
     * Seconds as minutes and seconds, e.g. 75 as "01:15".
     */
    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
