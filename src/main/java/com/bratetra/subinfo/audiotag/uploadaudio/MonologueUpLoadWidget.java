/*
 * Records a monologue with a PerfectAudioView and sends it through MonologueUploadPresenter as
 * soon as recording finishes. The parameter string read in onAfterCreate decides the action: when
 * it is non-empty, the existing monologue with that id is updated, otherwise a new one is
 * uploaded. On success the widget finishes and shows the returned message, and on destroy the
 * recorder is released.
 */
package com.bratetra.subinfo.audiotag.uploadaudio;

import ah.MonologueUploadPresenter;
import ah.MonologueUploadView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;

import audio.AudioManager;

import app.image2.BasePresenter;

import op.VoiceRecordListener;

/**
 * 上传独白音频
 */
public class MonologueUpLoadWidget extends BaseWidget implements MonologueUploadView {
    public MonologueUploadPresenter presenter;

    public PerfectAudioView voiceRecordView;
    public String audioPath;
    public long duration;
    public String recordId;

    public MonologueUpLoadWidget(Context context) {
        super(context);
    }

    public MonologueUpLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueUpLoadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue_upload_voice);
        voiceRecordView = findViewById(R.id.iv_upload_talk);

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // An empty or null parameter leaves recordId empty, which later selects the new-upload
        // path.
        recordId = getParamStr();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();

        // Every recorder callback goes through voiceListener, which keeps audioPath and duration
        // in step with the latest recording.
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MonologueUploadPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onUploadSuccess(final String message) {
        // finish() runs first, and the message is then shown through the presenter's view
        // reference.
        finish();
        presenter.getView().showToast(message);
    }

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public boolean canRecord() {
            // Recording may start only while the shared AudioManager is not busy.
            return !AudioManager.getInstance().isBusy();
        }

        @Override
        public void onVoiceChanged(String filePath) {

        }

        @Override
        public void onRecordFinish(String filePath, long duration) {
            audioPath = filePath;
            MonologueUpLoadWidget.this.duration = duration;

            // with a record id the existing monologue is replaced, otherwise a new one is uploaded
            if (!TextUtils.isEmpty(recordId)) {
                // recordId must parse as a decimal int for the update path, so "42" updates record
                // 42.
                presenter.updateMonologue(Integer.parseInt(recordId), filePath, MonologueUpLoadWidget.this.duration);
            } else {
                presenter.uploadMonologue(filePath, MonologueUpLoadWidget.this.duration);
            }

        }

        @Override
        public void onRecordCancel() {
            // Cancel, delete and too-short all clear the stored recording so that no stale path or
            // duration is kept.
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
            // The too-short length is passed as an int format argument, and the stored recording
            // is cleared afterwards.
            showToast(getString(R.string.audio_tag_too_short, time));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before onCreateContent has assigned the
        // recorder.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }
}
