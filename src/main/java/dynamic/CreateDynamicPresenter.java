/*
 * Holds the media picked for a new dynamic and publishes them with their text. publish copies the
 * media paths, then uploads each one in turn on a background executor. It then returns to the main
 * executor: if any upload gave no URL, the view hears of the failure; otherwise send posts the
 * text, the comma-joined URLs and mediaType through the user API. Progress shows from publish
 * until the server answers or an upload fails. getMediaList returns the list itself, so a caller
 * that changes it changes what publish sends.
 */
package dynamic;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.executor.ExecutorManager;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;

/**
 * A new dynamic: its media, picked or shot, then published with its text once every medium is
 * uploaded.
 */
public class CreateDynamicPresenter extends BasePresenter2 {

    /**
     * This is the most media allowed, and MediaAdapter shows its add slot only while the list is
     * below it.
     */
    public static final int MAX_COUNT = 9;

    private final CreateDynamicView view;
    private final List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * 1 pictures, 2 a video.
     */
    private int mediaType = 1;

    public CreateDynamicPresenter(CreateDynamicView view) {
        this.view = view;
    }

    @Override
    public CreateDynamicView getView() {
        return view;
    }

    public void loadData() {
        view.onDataLoaded();
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public LocalMedia getMedia(int position) {
        // Any position outside the list gives null, which MediaAdapter takes as the add slot: with
        // 3 media, position 3 returns null.
        return position >= 0 && position < mediaList.size() ? mediaList.get(position) : null;
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void publish(final String content) {
        view.showProgress();
        // The paths are gathered here on the calling thread, so the background task reads this
        // copy rather than mediaList.
        final List<String> paths = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            paths.add(media.getPath());
        }
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                for (String path : paths) {
                    // This upload blocks, so it runs off the main thread; a null URL stops the
                    // loop, which leaves urls shorter than paths.
                    String url = HTTPCaller.Instance().uploadSync(path, "dynamic");
                    if (url == null) {
                        break;
                    }
                    urls.add(url);
                }
                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Fewer URLs than paths means an upload failed: with 3 paths and the
                        // second failing, urls holds 1 and publish ends here. With no media both
                        // sizes are 0, so send runs with an empty URL string.
                        if (urls.size() < paths.size()) {
                            view.hideProgress();
                            view.onPublishFailed();
                            return;
                        }
                        send(content, TextUtils.join(",", urls));
                    }
                });
            }
        });
    }

    /**
     * The text, the uploaded files' URLs, no voice (URL and length), no place, the media type.
     */
    private void send(String content, String fileUrls) {
        AppServiceLocator.getUserApi().publishDynamic(content, fileUrls, "", "", "", mediaType, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamic) {
                view.hideProgress();
                // A reply that fails checkCallbackData counts as a failure, as does a server
                // error; on success notifyDynamicChange runs before the view is told.
                if (!checkCallbackData(dynamic, false) || !dynamic.isErrorNone()) {
                    view.onPublishFailed();
                    return;
                }
                notifyDynamicChange();
                view.onPublishSuccess(dynamic);
            }
        });
    }
}
