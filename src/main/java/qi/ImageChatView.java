package qi;

import ui.BaseView;

public interface ImageChatView extends BaseView {
    /**
     * The image reply was saved; it is under review.
     */
    void onUploadSuccess();
}
