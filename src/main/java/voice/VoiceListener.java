package voice;

/**
 * Hears a voice button's recordings.
 */
public interface VoiceListener {
}
