package audio;

import android.content.Context;
import android.os.Build;

import com.app.model.RuntimeData;

/**
 * Whether the device's audio is taken, as the system's audio service tells it.
 */
public class AudioManager {
    private static final AudioManager instance = new AudioManager();

    public static AudioManager getInstance() {
        return instance;
    }

    /**
     * True during a call (the audio mode is in-call or in-communication) or while something
     * records.
     */
    public boolean isBusy() {
        int mode = system().getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL
                || mode == android.media.AudioManager.MODE_IN_COMMUNICATION || isRecording();
    }

    public boolean isPlaying() {
        return system().isMusicActive();
    }

    public boolean isRecording() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !system().getActiveRecordingConfigurations().isEmpty();
    }

    private android.media.AudioManager system() {
        return (android.media.AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
