package com.app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.app.model.RuntimeData;

import java.io.IOException;

/**
 * The app's short sounds (ringing, hang-up) from its assets, and the audio mode while voice
 * messages play.
 */
public class SoundManager {
    private static final SoundManager instance = new SoundManager();

    public MediaPlayer player;

    /**
     * The audio mode before setAudioMode, or -1 when there is none to put back.
     */
    public int savedMode = -1;

    public static SoundManager getInstance() {
        return instance;
    }

    /**
     * Switches the audio mode (AudioManager.MODE_*, e.g. MODE_IN_CALL for the earpiece) until
     * resetAudioMode.
     */
    public void setAudioMode(int mode) {
        AudioManager audioManager = audioManager();
        if (savedMode == -1) {
            savedMode = audioManager.getMode();
        }
        audioManager.setMode(mode);
    }

    public void resetAudioMode() {
        if (savedMode != -1) {
            audioManager().setMode(savedMode);
            savedMode = -1;
        }
    }

    /**
     * Plays an asset file on a stream (AudioManager.STREAM_*), once or looping; stops the sound
     * before it.
     */
    public void playAssetsAudio(Context context, String asset, boolean loop, int streamType) {
        stopPlay();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (IOException | RuntimeException e) {
            MLog.e("SoundManager", "play " + asset + ": " + e);
            mediaPlayer.release();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
