package core;

/**
 * The call's media engine: joins and leaves the call's channel.
 */
public interface AudioEngine {
    void joinChannel(app.rtc.ChannelConfig config);

    void leaveChannel();

    boolean isJoined();
}
