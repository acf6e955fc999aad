package ge;

import ui.BaseView;

public interface AudioChatView extends BaseView {
    /**
     * The voice reply was saved; it is under review.
     */
    void onSubmitSuccess();

    /**
     * The text to read and the length allowed came.
     */
    void getOptionSuccess();
}
