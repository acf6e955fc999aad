package app.rtc;

/**
 * A channel to join: its name and token, the user's uid, a media option, and the audio state.
 */
public class ChannelConfig {
    public String channelName;
    public String token;
    public int uid;
    public String optionKey;
    public boolean optionValue;
    public boolean audioMuted;
    public boolean speakerOn;
}
