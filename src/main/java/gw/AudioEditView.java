package gw;

import ui.BaseView;

/**
 * The audio-tag screen, as its presenter tells it.
 */
public interface AudioEditView extends BaseView {
    void getOptionSuccess();

    void onUploadSuccess(String message);
}
