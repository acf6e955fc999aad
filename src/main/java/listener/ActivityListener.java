package listener;

/**
 * Told of the app's activities.
 */
public interface ActivityListener {
}
