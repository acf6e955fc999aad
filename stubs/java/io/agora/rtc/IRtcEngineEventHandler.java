package io.agora.rtc;

/**
 * Stand-in for Agora RTC's engine event handler (io.agora.rtc:full-sdk, a native SDK that no
 * registry serves for this host): the events the local engine reports.
 */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onLeaveChannel() {
    }

    public void onError(int err) {
    }
}
