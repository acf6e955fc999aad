package ah;

import ui.BaseView;

/**
 * The voice monologue upload.
 */
public interface MonologueUploadView extends BaseView {
    void onUploadSuccess(String message);
}
