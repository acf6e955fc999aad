package chat;

import com.app.model.protocol.bean.User;

/**
 * Told when the user chats up someone on a list.
 */
public interface ChatUpListener {
    void onChatUp(User user);
}
