package chatup;

import com.app.model.protocol.bean.User;

import ui.BaseView;

/**
 * The view of a chat-up (accost): told about the user that was greeted.
 */
public interface ChatUpView extends BaseView {

    void onUserUpdated(User user);
}
