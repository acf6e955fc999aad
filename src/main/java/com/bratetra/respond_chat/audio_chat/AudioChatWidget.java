/*
 * Lets the user record a spoken reading for one reply entry, chosen by a 1-based index passed as
 * the widget parameter. onAfterCreate finds the entry in the presenter's respond list, shows any
 * recording it already has, and asks the presenter to load options. getOptionSuccess then fills in
 * the text to read and the duration limits. voiceListener receives recording events from the audio
 * view and hands finished recordings to the presenter for upload. reRecord either clears the view
 * in place or flags the entry for re-upload and closes.
 */
package com.bratetra.respond_chat.audio_chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Respond;
import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;

import ge.AudioChatPresenter;
import ge.AudioChatView;

import listener.OnViewClickListener;

import app.image2.BasePresenter;

import op.VoiceRecordListener;

import audio.AudioManager;

import zh.ChatCallBack;

public class AudioChatWidget extends BaseWidget implements AudioChatView {

    /**
     * Created lazily in getPresenter; every other method uses it without a null check, so
     * getPresenter must have run first.
     */
    public AudioChatPresenter presenter;
    public TextView contentText;
    public PerfectAudioView voiceRecordView;
    /**
     * Holds the last finished recording; it is reset to 0 and an empty path when a recording is
     * too short, cancelled or deleted.
     */
    public long audioDuration;
    public String audioPath;
    /**
     * onAfterCreate calls this without a null check, so setCallBack must be called before it;
     * reRecord does check for null.
     */
    public ChatCallBack callBack;

    public AudioChatWidget(Context context) {
        super(context);
    }

    public AudioChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
        super.addViewAction();
        voiceRecordView.setVoiceListener(voiceListener);
        // Tapping view_period runs getOptionSuccess again, which reapplies the read text and the
        // duration limits.
        setViewOnClick(R.id.view_period, clickListener);
    }

    public void reRecord() {
        // Status 1 means the entry is under review, so no new recording is allowed.
        if (presenter.getRespond().getStatus() == 1) {
            showToast("该条常用回复语正在审核中，暂时无法重新上传");
            return;
        }
        // Fixed-type entries are cleared in place, with zero duration and an empty path; other
        // entries are flagged and handed back to the data store.
        if (presenter.getRespond().isFixed_type()) {
            //修改后重新编辑，还原控件
            voiceRecordView.setAudio(0,"",false,false,true);
            if (callBack != null)
                callBack.setButtonText("");
        } else {
            // The index is 1-based, so "3" selects element 2; setting resultUpload makes
            // onAfterCreate skip the old audio the next time.
            presenter.getRespondInfo().getRespond_message().get(Integer.parseInt(presenter.getIndex()) - 1).setResultUpload(true);
            presenter.getDataStore().onResultUpload(presenter.getIndex());
            finish();
        }
    }

    @Override
    public void onSubmitSuccess() {
        //提交成功回调
        presenter.getDataStore().showToast("提交成功! 正在审核中");
        finish();
    }

    @Override
    public void getOptionSuccess() {
        contentText.setText(presenter.getReadText());

        // Without options the read text is still set, and the view keeps its own limits.
        if (presenter.getAudioOption() == null) {
            return;
        }

        // Durations arrive in seconds and the view takes milliseconds, so 5 becomes 5000; zero or
        // negative values are not applied.
        if (presenter.getAudioOption().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getAudioOption().getMin_duration() * 1000);
        }

        if (presenter.getAudioOption().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getAudioOption().getMax_duration() * 1000);
        }

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AudioChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A non-numeric parameter makes Integer.parseInt throw NumberFormatException, and "0"
        // produces index -1.
        String index = getParamStr();
        presenter.setIndex(index);
        Respond data = presenter.getRespondInfo()
                .getRespond_message().get(Integer.parseInt(index) - 1);
        presenter.setRespond(data);
        if (data != null) {
            // Existing audio is shown only when it has content and is not flagged for re-upload;
            // the last argument is true while the entry is under review.
            if (data.getDetail() != null && !TextUtils.isEmpty(data.getDetail().getContent()) && !data.isResultUpload()) {
                voiceRecordView.showAudio(data.getDetail().getAudio_duration(),
                        data.getDetail().getContent(), true,data.getStatus() == 1);
                callBack.setButtonText("重新录制");
            }
            callBack.setContent(data.getContent());
        }
        setText(R.id.tv_title, "读一段话");
        // Runs after the entry is set up; getOptionSuccess is the view method that applies the
        // loaded options.
        presenter.loadOptions();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_chat);
        contentText = findViewById(R.id.tv_content);
        voiceRecordView = findViewById(R.id.voice_record_view);
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.view_period) {
                getOptionSuccess();
            }
        }
    };

    public VoiceRecordListener voiceListener = new VoiceRecordListener() {

        @Override
        public void onVoiceChanged(String curVoicePath) {

        }

        @Override
        public boolean canRecord() {
            // Recording is refused while the entry is under review or while the shared
            // AudioManager reports it is busy.
            if (presenter.getRespond().getStatus() == 1) {
                showToast("该条常用回复语正在审核中，暂时无法重新上传");
                return false;
            }
            return !AudioManager.getInstance().isBusy();
        }

        @Override
        public void onRecordFinish(String filePath, long durationTime) {
            audioPath = filePath;
            audioDuration = durationTime;
            // Every finished recording is uploaded right away; the fields keep it for reference.
            presenter.uploadAudio(audioPath, audioDuration);
        }

        @Override
        public void onRecordTooShort(int curTime) {
            // The current length is turned into a string and filled into the resource's format
            // argument.
            showToast(getString(R.string.audio_tag_too_short, curTime + ""));
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onRecordCancel() {
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onRecordDelete() {
            audioPath = "";
            audioDuration = 0;
        }

    };

    public void setCallBack(ChatCallBack callBack) {
        this.callBack = callBack;
    }
}
