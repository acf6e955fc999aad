package op;

/**
 * Told of a recording's course by PerfectAudioView; times in ms except onRecordTooShort's seconds.
 */
public interface VoiceRecordListener {
    void onVoiceChanged(String curVoicePath);

    boolean canRecord();

    void onRecordFinish(String filePath, long durationTime);

    void onRecordTooShort(int curTime);

    void onRecordCancel();

    void onRecordDelete();
}
