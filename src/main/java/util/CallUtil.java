package util;

import java.util.Locale;

public class CallUtil {
    /**
     * A call's duration in seconds as mm:ss, or hh:mm:ss from an hour on.
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
