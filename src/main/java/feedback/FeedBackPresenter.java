/*
 * Backs a feedback screen by keeping the feedback kinds, the chosen kind and the picked pictures,
 * which the adapters read and change directly. submitFeedback builds the upload paths and passes
 * them to uploadFiles. When that completes, it sends the text through reportEvent with the chosen
 * kind's key, that kind's index in the list, and the URLs. Progress shows from the start until the
 * server answers.
 */
package feedback;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.FeedBackType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;
import callback.AudioCallback;
import download.DownloadCallback;
import ui.BaseView;

/**
 * Feedback: the kinds on offer and the one chosen, up to 9 pictures, and the sending.
 */
public class FeedBackPresenter extends BasePresenter2 {
    public FeedBackView view;
    public List<FeedBackType> feedBackTypes = new ArrayList<>();
    public FeedBackType selectedType;
    public List<LocalMedia> selectedImages = new ArrayList<>();

    public FeedBackPresenter(FeedBackView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public int getMaxImageCount() {
        return 9;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectedImages;
    }

    public List<FeedBackType> getFeedBackTypes() {
        return feedBackTypes;
    }

    public FeedBackType getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(FeedBackType selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * Uploads the pictures, then sends the text with the chosen kind and the pictures' URLs
     * (comma-separated).
     */
    public void submitFeedback(final String content) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : selectedImages) {
            // The compressed copy is uploaded when there is one; otherwise the original is.
            paths.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
        }
        view.showProgress();
        uploadFiles(paths, "feedback", new DownloadCallback() {
            @Override
            public void onComplete(String urls, AudioCallback data) {
                // urls goes to sendFeedback as it comes, with no check here.
                sendFeedback(content, urls);
            }
        });
    }

    public void sendFeedback(String content, String urls) {
        // selectedType must be set before this, since its key is read directly. The index is its
        // place in feedBackTypes, or -1 when it is not in the list.
        getDataStore().reportEvent(content, selectedType.getKey(), urls, feedBackTypes.indexOf(selectedType),
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        view.hideProgress();
                        // A result that fails checkCallbackData gets no toast here; a server error
                        // shows its reason.
                        if (checkCallbackData(result, true)) {
                            if (result.isErrorNone()) {
                                view.showToast("提交成功");
                                view.onFeedbackSuccess(result);
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        }
                    }
                });
    }
}
