/*
 * Forwards the RTC engine's join, peer-join, peer-leave and error events to one replaceable
 * callback as numeric codes, with a uid and a text; onExit detaches the callback so later events
 * are dropped.
 */
package app.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Turns the engine's events into the codes its callback gets.
 */
public class EngineEventHandler extends IRtcEngineEventHandler {
    public EngineEventCallback callback;
    public final EngineThread worker;

    public EngineEventHandler(EngineEventCallback callback, EngineThread worker) {
        this.callback = callback;
        this.worker = worker;
    }

    public void setCallback(EngineEventCallback callback) {
        this.callback = callback;
    }

    public void notify(int event, int uid, String message) {
        // Read into a local once, so an onExit or setCallback between the null check and the call
        // cannot swap the target.
        EngineEventCallback target = callback;
        if (target != null) {
            target.onEngineEvent(event, uid, message);
        }
    }

    public void onExit() {
        callback = null;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        notify(2, uid, channel);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        notify(3, uid, "");
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        notify(4, uid, "");
    }

    @Override
    public void onError(int err) {
        // Errors carry uid -1 and the error code as text.
        notify(15, -1, String.valueOf(err));
    }
}
