package dynamic;

import com.app.model.protocol.bean.Dynamic;

import ui.BaseView;

public interface CreateDynamicView extends BaseView {
    void onMediaRemoved(int position);

    void onMediaEmptyChanged(boolean isEmpty);

    void onDataLoaded();

    /**
     * A tap on the media grid: a medium, or the add slot after the last one.
     */
    void onMediaClick(int position);

    void onPublishFailed();

    void onPublishSuccess(Dynamic data);
}
