/*
 * Calls a ChatPresenter makes on the chat room screen: the whole list reloaded or extended, single
 * chats sent or received, top messages, member arrivals, the mention button, user menus and audio
 * readiness.
 */
package chatroom;

import android.view.View;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import ui.BaseView;

/**
 * The group chat room as its presenter sees it.
 */
public interface ChatView extends BaseView {
    /**
     * The presenter passes (true, true) after loadHistory and (true, false) after a page of older
     * chats.
     */
    void onDataChanged(boolean refreshed, boolean autoScrollToBottom);

    /**
     * Called with true after each appended chat.
     */
    void onListUpdated(boolean newDataAdded);

    void onIndexChanged(int index);

    void onRangeChanged(int positionStart, int itemCount);

    void onChatListRefresh();

    void onChatItemClick(int position, View view);

    void onUserClicked(User user);

    void onGiftToUser(User user);

    void showUserMenu(User user);

    void insertMention(User user);

    void onAudioLoadError(int position);

    void onAudioDownloaded(int index);

    /**
     * The presenter always passes false for isForce.
     */
    void showTopMessage(Chat chat, boolean isForce);

    void showMemberComing(MemberGroup memberGroup);

    void onChatUpdated(Chat chat);

    void onChatReceived(Chat chat);

    void showAtOwnButton();

    void clearAtOwn();

    void onStateChanged(int state);

    void onViewRefresh();

    void onViewReset();

    void onViewIdle();
}
