package ge;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.RespondDetail;
import com.app.model.protocol.bean.User;

import app.executor.ExecutorManager;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;

/**
 * The part the voice and image reply screens share: the reply at a 1-based index of the user's
 * replies, and its upload. The file goes up first; its URL is then saved as the reply, which
 * the server keeps under review.
 */
public class ReplyUploadPresenter extends BasePresenter2 {

    private String index;
    private Respond respond;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public Respond getRespond() {
        return respond;
    }

    public void setRespond(Respond respond) {
        this.respond = respond;
    }

    /**
     * The logged-in user, whose replies these are.
     */
    public User getRespondInfo() {
        return getCurrentUser();
    }

    /**
     * Uploads the file at path, then saves it as the reply of type with its duration in seconds
     * (voice) or size (image); on success the kept reply takes the file and is under review
     * (status 1), as the server keeps it, and done runs.
     */
    public void uploadReply(final String path, final String type, final long duration, final String size, final Runnable done) {
        getView().showProgress();
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String url = HTTPCaller.Instance().uploadSync(path, "respond_" + type);
                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (url == null) {
                            getView().hideProgress();
                            getView().showToast("上传失败，请重试");
                            return;
                        }
                        AppServiceLocator.getUserApi().uploadMedia(index, type, url, String.valueOf(duration), size, "respond",
                                new RequestDataCallback<BaseProtocol>() {
                                    @Override
                                    public void dataCallback(BaseProtocol result) {
                                        getView().hideProgress();
                                        if (!checkCallbackData(result, true)) {
                                            return;
                                        }
                                        if (result.isErrorNone()) {
                                            RespondDetail detail = new RespondDetail();
                                            detail.setContent(url);
                                            detail.setAudio_duration((int) duration);
                                            detail.setSize(size);
                                            respond.setType(type);
                                            respond.setDetail(detail);
                                            respond.setStatus(1);
                                            respond.setResultUpload(false);
                                            done.run();
                                        } else {
                                            getView().showToast(result.getError_reason());
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }
}
