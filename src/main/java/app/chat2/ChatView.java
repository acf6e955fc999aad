package app.chat2;

import android.content.Context;
import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import ui.BaseView;

/**
 * The chat screens (ChatWidget, SystemChatWidget) as ChatPresenter and its adapters drive them.
 * What a screen does not show is left empty.
 */
public interface ChatView extends BaseView {

    /**
     * The whole list changed; with scrollToBottom the newest message is brought into view.
     */
    void refreshList(boolean isEmpty, boolean scrollToBottom);

    /**
     * Messages were added or changed; the list follows them only when it was at its bottom.
     */
    void notifyListChanged(boolean isEmpty);

    void notifyItemChanged(int position);

    default void notifyItemRangeInserted(int start, int count) {
    }

    /**
     * The voice message at position finished loading.
     */
    void refreshItem(int position);

    void refreshFailedItem(int position);

    void scrollToBottom();

    /**
     * A cupid message arrived (null: look for the newest one in the list).
     */
    default void showCupidMessage(ChatMsgDM message) {
    }

    default void onNewMessage() {
    }

    void showInterAction(InterAction interAction);

    void updateDiamond(int diamond);

    default void showRemark(String remark) {
    }

    void showUserInfo(User user);

    void showAbilities(AbilitiesP abilities);

    void onMessageSent(Chat chat);

    default void onMessageAdded() {
    }

    default void onFollowed() {
    }

    default void onUnfollowed() {
    }

    default void onRemoveMessage(int position) {
    }

    default void showVoiceCall(String text) {
    }

    default void onReportSuccess() {
    }

    default void onVipOpened() {
    }

    default void onWeixinRequested() {
    }

    /**
     * The other user's WeChat exchange request (message msgId) is to be answered with one's WeChat.
     */
    default void showWechatExchangeWithId(String msgId, Context context) {
    }

    default void showMessageMenu(View view, int position) {
    }

    default void showInputPanel() {
    }

    default void showConsetall() {
    }

    default void refreshChatView() {
    }

    default void scrollToPosition(int position) {
    }

    void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside);

    void showRing(Ring ring, boolean receiver);

    /**
     * A message row was tapped (ChatAdapter).
     */
    void onMessageClick(View itemView, int position);

    default void onAvatarClick(int position) {
    }

    /**
     * A greeting of the bottom strip was tapped (BottomAdapter).
     */
    default void sendQuickReply(int position) {
    }
}
