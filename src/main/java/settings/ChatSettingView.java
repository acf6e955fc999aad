package settings;

import com.app.model.dao.bean.ChatListDM;

import ui.BaseView;

/**
 * The settings of a chat with one user.
 */
public interface ChatSettingView extends BaseView {
    void onChatListUpdated(ChatListDM chatListItem);

    void onBlackStatusChanged();

    void onFollowStatusChanged();

    void onRemarkUpdated(String remark);
}
