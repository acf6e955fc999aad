/*
 * Callbacks the presenter uses to submit the selection, prompt uploads or close.
 */
package chat.respond;

import com.app.model.protocol.bean.Respond;

import java.util.ArrayList;

import ui.BaseView;

public interface RespondView extends BaseView {
    void submit(ArrayList<Respond> list);

    void showUploadPopup();

    void dismissAndNotify();
}
