package ah;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.executor.ExecutorManager;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * Uploads a recorded voice monologue, new or in place of the record with that id; the server
 * keeps it as the user's voice under review.
 */
public class MonologueUploadPresenter extends BasePresenter2 {
    public MonologueUploadView view;

    public MonologueUploadPresenter(MonologueUploadView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadMonologue(String path, long duration) {
        updateMonologue(0, path, duration);
    }

    /**
     * Uploads the recording at path (duration in ms) as the monologue with that record id.
     */
    public void updateMonologue(final int id, final String path, final long duration) {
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
                        AppServiceLocator.getUserApi().uploadMedia(String.valueOf(id), "audio", url, String.valueOf(duration / 1000), "", "audio_tag",
                                new RequestDataCallback<BaseProtocol>() {
                                    @Override
                                    public void dataCallback(BaseProtocol result) {
                                        view.hideProgress();
                                        if (checkCallbackData(result, true)) {
                                            if (result.isErrorNone()) {
                                                view.onUploadSuccess("上传成功，请等待审核");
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
