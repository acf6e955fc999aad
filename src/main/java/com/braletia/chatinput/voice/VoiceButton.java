/*
 * Runs a press-and-hold recording session: onTouchEvent maps down, up and cancel to start and
 * stop. start opens an AMR-NB MediaRecorder writing into the folder, and stop releases it and
 * tells the VoiceListener whether the take was cancelled, too short or finished. The button passes
 * touches to its superclass until both a listener and a folder are set, and startRecord only
 * stores the folder. A non-null recorder marks a recording under way, so stop does nothing after a
 * start that was refused or failed.
 */
package com.braletia.chatinput.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;

import voice.VoiceListener;

/**
 * The chat input's hold-to-talk button: pressed, it records the microphone into a file of the
 * folder given to startRecord; released, it hands the recording to the listener (one shorter than
 * MIN_MILLIS is dropped); released above the button, it cancels.
 */
public class VoiceButton extends AppCompatTextView {
    /**
     * Milliseconds: a hold of 800 ms is deleted and reported as too short, while one of 1200 ms is
     * kept.
     */
    public static final long MIN_MILLIS = 1000;

    public VoiceListener voiceListener;
    public String folder;
    public MediaRecorder recorder;
    /**
     * The file being recorded, while pressed.
     */
    public String recordPath;
    public long startedAt;

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * Makes the button ready to record into folder.
     */
    public void startRecord(Activity activity, String folder) {
        this.folder = folder;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (voiceListener == null || folder == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                start();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A release with y below zero, above the button's top edge, counts as a cancel.
                stop(event.getY() < 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                stop(true);
                return true;
            default:
                // Moves and other actions are consumed so the gesture stays with this button.
                return true;
        }
    }

    void start() {
        // A refused start leaves recorder null, so the matching stop returns at once.
        if (voiceListener.needRequestPermission() || !voiceListener.canRecord()) {
            return;
        }
        voiceListener.onRecordPrepare();
        new File(folder).mkdirs();
        recordPath = new File(folder, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Releasing here sets recorder to null, so the following stop does nothing.
            release();
            voiceListener.onRecordError(String.valueOf(e));
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        voiceListener.onRecordStart();
    }

    void stop(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Measured before stopping, from the uptime taken once recording began.
        long duration = SystemClock.uptimeMillis() - startedAt;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
        }
        release();
        voiceListener.onRecordEnd();
        if (cancel) {
            new File(recordPath).delete();
            voiceListener.onRecordCancel();
        } else if (duration < MIN_MILLIS) {
            new File(recordPath).delete();
            voiceListener.onRecordTooShort();
        } else {
            voiceListener.onRecordFinish(recordPath, duration);
        }
    }

    void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
