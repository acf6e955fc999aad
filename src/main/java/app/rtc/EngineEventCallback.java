package app.rtc;

/**
 * Told of the engine's events: the code (1 joining, 2 joined, 3 the other side joined, 4 the other
 * side left, -1 engine not created, 15 SDK error, 28 local mute, 31 retries given up), a uid and
 * a text.
 */
public interface EngineEventCallback {
    void onEngineEvent(int event, int uid, String message);
}
