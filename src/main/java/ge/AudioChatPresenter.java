/*
 * Loads the voice reply options, meaning the text to read and the audio limits, and uploads a
 * recording through ReplyUploadPresenter. The view is told when each of these succeeds.
 */
package ge;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AudioOption;

import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * A voice reply: the text to read with the length allowed, and the recording's upload.
 */
public class AudioChatPresenter extends ReplyUploadPresenter {

    private final AudioChatView view;
    private UserOptionP option;

    public AudioChatPresenter(AudioChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadOptions() {
        AppServiceLocator.getUserApi().getUserOptions("respond_audio", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP result) {
                // Only a good reply is kept; until one arrives, getReadText gives an empty string
                // and getAudioOption gives null.
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    option = result;
                    view.getOptionSuccess();
                }
            }
        });
    }

    public String getReadText() {
        return option == null ? "" : option.getRead_text();
    }

    public AudioOption getAudioOption() {
        return option == null ? null : option.getAudio_option();
    }

    /**
     * Uploads the recording at path, duration in ms, as this reply's voice.
     */
    public void uploadAudio(String path, long duration) {
        // Milliseconds become whole seconds by integer division, so 5900 ms is saved as 5; a voice
        // reply gets an empty size.
        uploadReply(path, "audio", duration / 1000, "", new Runnable() {
            @Override
            public void run() {
                view.onSubmitSuccess();
            }
        });
    }
}
