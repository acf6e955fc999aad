/*
 * Screen where the user records a new audio tag, following the same presenter flow as the
 * read-aloud widget: loadOptions, then getOptionSuccess applies the passage and time limits to the
 * recorder, and a finished recording is uploaded through AudioEditPresenter.uploadAudio. After a
 * successful upload the widget finishes and shows the server message a little later. It also
 * releases the recorder on destroy and closes itself on the back key. As in the other widget,
 * presenter must be set by getPresenter before onAfterCreate dereferences it.
 */
package com.bratetra.subinfo.audiotag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;

import gw.AudioEditPresenter;
import gw.AudioEditView;

import listener.OnViewClickListener;

import audio.AudioManager;

import app.image2.BasePresenter;

import op.VoiceRecordListener;

/**
 * 音频标签更换界面
 */
public class AudioTagWidget extends BaseWidget implements AudioEditView {
    public AudioEditPresenter presenter;

    public TextView changeText;
    public TextView contentText;
    public PerfectAudioView voiceRecordView;

    public String audioPath;
    public long duration;

    public AudioTagWidget(Context context) {
        super(context);
    }

    public AudioTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioTagWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_tag);
        voiceRecordView = findViewById(R.id.voice_record_view);
        contentText = findViewById(R.id.tv_content);
        changeText = findViewById(R.id.tv_change);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadOptions();
    }

    @Override
    public void addViewAction() {
        // The tv_change button re-runs getOptionSuccess, which re-reads whatever content the
        // presenter currently holds.
        changeText.setOnClickListener(changeClickListener);

        voiceRecordView.setVoiceListener(voiceListener);
    }

    /**
     * 获取音频标签
     */
    @Override
    public void getOptionSuccess() {
        contentText.setText(presenter.getContent());

        if (presenter.getAudioDurationOption() == null) {
            return;
        }
        // Values are multiplied by 1000 for the recorder, so a max_duration of 60 becomes 60000.
        // Only values above zero are applied.
        if (presenter.getAudioDurationOption().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getAudioDurationOption()
                    .getMin_duration() * 1000);
        }
        if (presenter.getAudioDurationOption().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getAudioDurationOption()
                    .getMax_duration() * 1000);
        }
    }

    /**
     * 音频回调
     */
    @Override
    public void onUploadSuccess(final String message) {
        // new Handler() binds to the calling thread's Looper. The toast is queued 300 ms ahead,
        // while finish() runs immediately, so the message appears after the widget has begun
        // closing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        }, 300);
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AudioEditPresenter(this);
        }
        return presenter;
    }

    public OnViewClickListener changeClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_change) {
                getOptionSuccess();
            }
        }
    };

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public boolean canRecord() {
            return !AudioManager.getInstance().isBusy();
        }

        @Override
        public void onVoiceChanged(String filePath) {

        }

        @Override
        public void onRecordFinish(String filePath, long duration) {
            audioPath = filePath;
            // The qualified name is needed because the callback parameter shadows the field.
            AudioTagWidget.this.duration = duration;
            presenter.uploadAudio(audioPath, AudioTagWidget.this.duration);
        }

        @Override
        public void onRecordCancel() {
            // Cancel, delete and too-short all clear the stored path and duration so no stale
            // recording is kept.
            audioPath = "";
            duration = 0;
        }

        @Override
        public void onRecordDelete() {
            audioPath = "";
            duration = 0;
        }

        @Override
        public void onRecordTooShort(int time) {
            // Unlike the read-aloud widget, the int is passed straight as the format argument.
            showToast(getString(R.string.audio_tag_too_short, time));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // voiceRecordView is assigned only in onCreateContent, so the check covers a destroy that
        // happens before content was created.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }

    public void dismissWidget() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the widget, so super.onKeyDown is never reached
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissWidget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
