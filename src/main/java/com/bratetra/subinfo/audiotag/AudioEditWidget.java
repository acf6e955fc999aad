/*
 * Shows a passage for the user to read aloud, records it with a PerfectAudioView and hands the
 * finished recording to AudioEditPresenter for upload. onAfterCreate asks the presenter to load
 * options, and the presenter answers through getOptionSuccess, which fills in the passage and sets
 * the recorder's time limits. A finished recording is stored in audioPath and duration and
 * uploaded at once, and a successful upload ends in mActivity.setResult(). The presenter field is
 * only assigned by getPresenter, so it must be set before onAfterCreate runs or the direct
 * presenter calls there fail.
 */
package com.bratetra.subinfo.audiotag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;

import gw.AudioEditPresenter;
import gw.AudioEditView;

import listener.OnViewClickListener;

import audio.AudioManager;

import op.VoiceRecordListener;

public class AudioEditWidget extends BaseWidget implements AudioEditView {
    public AudioEditPresenter presenter;

    public TextView contentText;
    public PerfectAudioView audioView;

    public String audioPath;
    public long duration;

    public AudioEditWidget(Context context) {
        super(context);
    }

    public AudioEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioEditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_edit);
        contentText = findViewById(R.id.tv_content);
        audioView = findViewById(R.id.voice_record_view);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setText(R.id.tv_title, "读一段话");
        // The red title is read from the page config twice: once for its text, once to decide
        // whether it is shown.
        setText(R.id.tv_red_title, presenter.getPageConfig().getAudio_red_title());
        // TextUtils.isEmpty treats both null and "" as empty, so the red title view is hidden in
        // either case.
        setVisibility(R.id.tv_red_title, TextUtils.isEmpty(presenter.getPageConfig().getAudio_red_title()) ? View.GONE: View.VISIBLE);
        // The reply is expected to arrive through getOptionSuccess, which is where the passage
        // text and recording limits are applied.
        presenter.loadOptions();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_period, periodClickListener);

        audioView.setVoiceListener(voiceListener);
    }

    @Override
    public void getOptionSuccess() {
        contentText.setText(presenter.getContent());

        // Without a duration option the passage text is still shown and the recorder keeps its own
        // limits.
        if (presenter.getAudioDurationOption() == null) {
            return;
        }
        // The option value is multiplied by 1000 before it reaches the recorder, so a min_duration
        // of 3 is passed as 3000. Zero or negative values skip the call and leave the recorder's
        // limit unchanged.
        if (presenter.getAudioDurationOption().getMin_duration() > 0) {
            audioView.setMinAudioTime(presenter.getAudioDurationOption()
                    .getMin_duration() * 1000);
        }
        if (presenter.getAudioDurationOption().getMax_duration() > 0) {
            audioView.setMaxAudioTime(presenter.getAudioDurationOption()
                    .getMax_duration() * 1000);
        }
    }

    /**
     * 音频回调
     */
    @Override
    public void onUploadSuccess(String message) {
        mActivity.setResult();
    }

    /**
     * Tapping view_period only re-applies the presenter's current content and limits through
     * getOptionSuccess. It does not reload options.
     */
    public OnViewClickListener periodClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.view_period) {
                getOptionSuccess();
            }
        }
    };

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {


        @Override
        public boolean canRecord() {
            // Recording may start only while the shared AudioManager reports it is not busy.
            return !AudioManager.getInstance().isBusy();
        }

        @Override
        public void onVoiceChanged(String filePath) {

        }

        @Override
        public void onRecordFinish(String filePath, long duration) {
            audioPath = filePath;
            // The qualified name is needed because the callback parameter duration shadows the
            // widget field.
            AudioEditWidget.this.duration = duration;
            // The upload starts as soon as recording finishes, with no separate confirm step.
            presenter.uploadAudio(audioPath, AudioEditWidget.this.duration);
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
            // The time is turned into a string before it is used as the format argument for the
            // too-short message.
            showToast(getString(R.string.audio_tag_too_short, "" + time));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public AudioEditPresenter getPresenter() {
        // The presenter is created on first request, and the same instance is returned on every
        // later call.
        if (presenter == null) {
            presenter = new AudioEditPresenter(this);
        }
        return presenter;
    }
}
