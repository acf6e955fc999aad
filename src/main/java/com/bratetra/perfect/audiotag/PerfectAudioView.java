/*
 * Drives a record, play and delete widget built around a MediaRecorder, which writes AAC in MPEG-4
 * to the cache directory, and an AudioPlayer. A non-null recorder marks a recording under way: the
 * record button starts one when it is null and stops it otherwise. While recording, the
 * main-thread tick updates the seconds shown once a second and ends the recording itself at
 * maxAudioTime. setAudio alone decides which buttons show, and every finished, dropped or deleted
 * recording passes through it. Listener calls report changes, and each is skipped when no listener
 * is set.
 */
package com.bratetra.perfect.audiotag;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.MLog;
import com.bratetra.editinfo.R;

import java.io.File;

import audio.AudioPlayer;
import op.VoiceRecordListener;

/**
 * Records a voice with the microphone and shows it: the record button starts and finishes a
 * recording (it finishes by itself at the longest time), a recording shorter than the shortest
 * time is dropped, and a kept one can be played or deleted. A voice already uploaded is shown
 * with showAudio; under review it can't be replaced.
 */
public class PerfectAudioView extends LinearLayout {

    /**
     * Both limits are in milliseconds, while setAudio and the time shown use whole seconds.
     */
    public int minAudioTime = 3000;
    /**
     * Read on every tick, so a change takes effect during a recording.
     */
    public int maxAudioTime = 60000;
    public VoiceRecordListener voiceListener;
    public MediaRecorder recorder;
    /**
     * The file being recorded, or the shown voice's path or URL.
     */
    public String audioPath = "";
    public long startTime;
    public final AudioPlayer audioPlayer = new AudioPlayer();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView timeView;
    public final TextView recordView;
    public final TextView playView;
    public final TextView deleteView;
    public final TextView auditingView;

    /**
     * Only startRecord posts this, and stop, release and detach remove it, so it runs only while a
     * recording is under way and recorder is non-null.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // Checked about once a second, so a recording ends on the first tick at or past the
            // limit.
            if (elapsed >= maxAudioTime) {
                stopRecord();
                return;
            }
            // Whole seconds: 4700 ms elapsed shows as 4.
            timeView.setText(elapsed / 1000 + "\"");
            handler.postDelayed(this, 1000);
        }
    };

    public PerfectAudioView(Context context) {
        this(context, null);
    }

    public PerfectAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_perfect_audio, this, true);
        timeView = findViewById(R.id.tv_audio_time);
        recordView = findViewById(R.id.tv_audio_record);
        playView = findViewById(R.id.tv_audio_play);
        deleteView = findViewById(R.id.tv_audio_delete);
        auditingView = findViewById(R.id.tv_audio_auditing);
        recordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    stopRecord();
                } else if (voiceListener == null || voiceListener.canRecord()) {
                    startRecord();
                }
            }
        });
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                } else {
                    audioPlayer.play(getContext(), audioPath.startsWith("/") ? "file://" + audioPath : audioPath, null, null, null);
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.stop();
                // Resets to the empty state, with only the record button shown.
                setAudio(0, "", false, false, true);
                if (voiceListener != null) {
                    voiceListener.onRecordDelete();
                }
            }
        });
        // Starts empty: 0 seconds, no play or delete button, and the record button shown.
        setAudio(0, "", false, false, true);
    }

    public void setVoiceListener(VoiceRecordListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setMinAudioTime(int minAudioTime) {
        this.minAudioTime = minAudioTime;
    }

    public void setMaxAudioTime(int maxAudioTime) {
        this.maxAudioTime = maxAudioTime;
    }

    /**
     * Shows a voice of duration seconds at path: playable when hasAudio, marked under review when
     * auditing, and with the record button when recordable.
     */
    public void setAudio(int duration, String path, boolean hasAudio, boolean auditing, boolean recordable) {
        audioPath = path;
        timeView.setText(duration + "\"");
        playView.setVisibility(hasAudio ? VISIBLE : GONE);
        // Delete needs both a voice and permission to record, so a voice under review can't be
        // deleted.
        deleteView.setVisibility(hasAudio && recordable ? VISIBLE : GONE);
        auditingView.setVisibility(auditing ? VISIBLE : GONE);
        recordView.setVisibility(recordable ? VISIBLE : GONE);
        // Resets the label, which startRecord changes to its stop text.
        recordView.setText(R.string.audio_record_start);
    }

    /**
     * Shows an uploaded voice; one under review can't be recorded again.
     */
    public void showAudio(int duration, String url, boolean hasAudio, boolean auditing) {
        setAudio(duration, url, hasAudio, auditing, !auditing);
    }

    public void startRecord() {
        audioPlayer.stop();
        File file = new File(getContext().getCacheDir(), "audio/voice_" + System.currentTimeMillis() + ".m4a");
        // Creates the audio folder in the cache directory if it is missing.
        file.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MLog.e("PerfectAudioView", "record: " + e);
            recorder.release();
            recorder = null;
            if (voiceListener != null) {
                voiceListener.onRecordCancel();
            }
            return;
        }
        // Set only after the recorder has started, so a failed start keeps the previous path.
        audioPath = file.getAbsolutePath();
        startTime = SystemClock.elapsedRealtime();
        recordView.setText(R.string.audio_record_stop);
        playView.setVisibility(GONE);
        deleteView.setVisibility(GONE);
        timeView.setText("0\"");
        if (voiceListener != null) {
            voiceListener.onVoiceChanged(audioPath);
        }
        handler.postDelayed(tick, 1000);
    }

    /**
     * Finishes the recording: too short, it is dropped; otherwise it is shown and handed on.
     */
    public void stopRecord() {
        // Removing the tick first keeps it from calling stopRecord again. recorder must be
        // non-null here.
        handler.removeCallbacks(tick);
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (Exception e) {
            MLog.e("PerfectAudioView", "stop: " + e);
        }
        recorder.release();
        recorder = null;
        // With the default limit of 3000, a 2500 ms recording is deleted and reported as 2 seconds
        // too short, while 4700 ms is shown as 4 seconds.
        if (duration < minAudioTime) {
            new File(audioPath).delete();
            setAudio(0, "", false, false, true);
            if (voiceListener != null) {
                voiceListener.onRecordTooShort((int) (duration / 1000));
            }
            return;
        }
        setAudio((int) (duration / 1000), audioPath, true, false, true);
        if (voiceListener != null) {
            voiceListener.onRecordFinish(audioPath, duration);
        }
    }

    /**
     * Stops and lets go of the player and of a recording under way, which is dropped.
     */
    public void release() {
        // Unlike onDetachedFromWindow, this does not tell the listener about a dropped recording.
        handler.removeCallbacks(tick);
        audioPlayer.release();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        audioPlayer.release();
        if (recorder != null) {
            recorder.release();
            recorder = null;
            if (voiceListener != null) {
                voiceListener.onRecordCancel();
            }
        }
    }
}
