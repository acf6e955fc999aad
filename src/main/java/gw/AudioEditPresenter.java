package gw;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AudioOption;

import app.executor.ExecutorManager;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

import java.util.function.Consumer;

/**
 * The audio tag: the passage to read and the length allowed (options audio_tag), and the upload
 * of a recording, kept by the server as the user's voice under review.
 */
public class AudioEditPresenter extends BasePresenter2 {
    public AudioEditView view;
    public UserOptionP options;

    public AudioEditPresenter(AudioEditView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadOptions() {
        AppServiceLocator.getUserApi().getUserOptions("audio_tag", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP loaded) {
                if (checkCallbackData(loaded, true) && loaded.isErrorNone()) {
                    options = loaded;
                    view.getOptionSuccess();
                }
            }
        });
    }

    public String getContent() {
        return options == null ? "" : options.getContent();
    }

    public AudioOption getAudioDurationOption() {
        return options == null ? null : options.getAudio_option();
    }

    /**
     * The page's options (none before they load): the passage page's red title.
     */
    public UserOptionP getPageConfig() {
        return options == null ? new UserOptionP() : options;
    }

    /**
     * Uploads the recording at path (duration in ms), then saves it as the user's voice.
     */
    public void uploadAudio(String path, long duration) {
        uploadVoice(this, "0", path, duration, view::onUploadSuccess);
    }

    /**
     * Uploads the recording at path (duration in ms) and saves it as the user's voice with that
     * record id ("0" for a new one); done gets the message to show.
     */
    public static void uploadVoice(final BasePresenter2 presenter, final String recordId, final String path, final long duration,
                                   final Consumer<String> done) {
        final BaseView view = presenter.getView();
        view.showProgress();
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String url = HTTPCaller.Instance().uploadSync(path, "audio_tag");
                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (url == null || url.isEmpty()) {
                            view.hideProgress();
                            view.showToast("上传失败，请稍后再试");
                            return;
                        }
                        AppServiceLocator.getUserApi().uploadMedia(recordId, "audio", url, String.valueOf(duration / 1000), "", "audio_tag",
                                new RequestDataCallback<BaseProtocol>() {
                                    @Override
                                    public void dataCallback(BaseProtocol result) {
                                        view.hideProgress();
                                        if (presenter.checkCallbackData(result, true)) {
                                            if (result.isErrorNone()) {
                                                done.accept("上传成功，请等待审核");
                                            } else {
                                                view.showToast(result.getError_reason());
                                            }
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }
}
