/*
 * Handles the settings of one chat with targetUser, which must be set before the block, follow or
 * remark calls, since each reads it. Pinning changes the ChatListDM directly. Block, follow and
 * remark go to the server through userApi, which changes targetUser's field only on success, and
 * then the view is told.
 */
package settings;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.User;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.UserApi;
import ui.BaseView;

/**
 * The settings of a chat with one user: its pin on the chat list, block, follow and remark.
 */
public class ChatSettingPresenter extends BasePresenter2 {
    public ChatSettingView view;
    public User targetUser;
    /**
     * Fetched once when the presenter is built and reused by every call.
     */
    public UserApi userApi = AppServiceLocator.getUserApi();

    public ChatSettingPresenter(ChatSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    /**
     * Pins the chat on the chat list, or unpins a pinned one.
     */
    public void switchTop(ChatListDM chatListItem) {
        // A status of 1 counts as pinned and is unpinned; any other status pins the chat.
        if (chatListItem.getStatus() == 1) {
            chatListItem.cancelTopChatListDM();
        } else {
            chatListItem.setTopChatListDM();
        }
        // The view is told right away; no server call is made.
        view.onChatListUpdated(chatListItem);
    }

    public void switchBlack() {
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                // The flag flips only on success.
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    targetUser.setBlacking(!targetUser.isBlacking());
                }
                // The server's reason is shown on success and failure alike, whenever an answer
                // arrived.
                if (result != null) {
                    view.showToast(result.getError_reason());
                }
                // Runs on every answer, even a null or failed one, so the view can redraw from the
                // unchanged flag.
                view.onBlackStatusChanged();
            }
        };
        // The current flag picks the call: a blocked user is removed from the blacklist, anyone
        // else is blocked. removeBlacklist takes the id as it is, while blockUser takes it as a
        // string.
        if (targetUser.isBlacking()) {
            userApi.removeBlacklist(targetUser.getId(), callback);
        } else {
            userApi.blockUser(String.valueOf(targetUser.getId()), callback);
        }
    }

    public void switchFollow() {
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    // Unlike blocking, the view hears only of success, and a failure shows
                    // nothing.
                    targetUser.setFollowing(!targetUser.isFollowing());
                    view.onFollowStatusChanged();
                }
            }
        };
        // The call is chosen from the current follow flag, as with blocking.
        if (targetUser.isFollowing()) {
            userApi.unfollowUser(targetUser.getId(), callback);
        } else {
            userApi.followUser(String.valueOf(targetUser.getId()), "chat_setting", callback);
        }
    }

    public void updateRemark(final String remark) {
        // The new remark is sent, and it is stored on targetUser only once the server accepts it.
        userApi.getRemark(String.valueOf(targetUser.getId()), remark, new RequestDataCallback<Remark>() {
            @Override
            public void dataCallback(Remark result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    targetUser.setRemark(remark);
                    view.onRemarkUpdated(remark);
                } else if (result != null) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
