package voice;

/**
 * Hears a voice button's recordings. needRequestPermission answers true when the record
 * permission is missing (and was asked for), so no recording starts; canRecord false refuses it.
 */
public interface VoiceListener {
    boolean needRequestPermission();

    boolean canRecord();

    void onRecordPrepare();

    void onRecordStart();

    /**
     * The recording at path, duration ms long.
     */
    void onRecordFinish(String path, long duration);

    void onRecordTooShort();

    void onRecordCancel();

    void onRecordError(String error);

    void onWarning(String warning);

    default void onRecordEnd() {
    }

    default void onSlideToCancel() {
    }

    default void onRecordPaused() {
    }

    default void onRecordResumed() {
    }
}
