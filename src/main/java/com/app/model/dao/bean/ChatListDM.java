package com.app.model.dao.bean;

import com.app.model.protocol.bean.User;

/**
 * A row of the chat list (greenDAO entity, table CHAT_LIST_DM): the user chatted with, the
 * remark shown for them, pinned (status 1), the unread count and the last message.
 */
public class ChatListDM {
    /**
     * The unread messages of all conversations.
     */
    public static int totalUnReadCount;

    /**
     * The user whose chat is open (0 for none); its messages are not counted unread.
     */
    public static int currentChatUserId;

    Long userId;
    String nickname;
    String avatar_url;
    String remark;
    int status;
    int unReadCount;
    String last_content;
    long updated_at;

    public ChatListDM() {
    }

    public ChatListDM(int userId) {
        this.userId = (long) userId;
    }

    static ChatListDMDao dao() {
        return DaoMaster.getSession().getChatListDMDao();
    }

    /**
     * The row of the chat with that user, or null when there is none.
     */
    public static synchronized ChatListDM findByUserId(int userId) {
        return dao().load((long) userId);
    }

    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    /**
     * Keeps the row of the chat with user in step with its profile, making it when missing.
     */
    public static synchronized void updateUserInfo(User user) {
        ChatListDM row = findByUserId(user.getId());
        if (row == null) {
            row = new ChatListDM(user.getId());
        }
        row.nickname = user.getNickname();
        row.avatar_url = user.getAvatar_url();
        row.remark = user.getRemark();
        row.update();
    }

    /**
     * A message stored: its conversation's row takes it as the last one; received outside the
     * open chat, it counts unread.
     */
    static synchronized void onMessage(ChatMsgDM message) {
        int userId = -message.getGroupId();
        ChatListDM row = findByUserId(userId);
        if (row == null) {
            row = new ChatListDM(userId);
        }
        if (message.getSender() != null && !message.isSelfSend()) {
            row.nickname = message.getSender().getNickname();
            row.avatar_url = message.getSender().getAvatar_url();
        }
        if (message.getCreated_at() >= row.updated_at) {
            row.updated_at = message.getCreated_at();
            row.last_content = message.isText() ? message.getTextContent() : message.isImage() ? "[图片]" : message.isAudio() ? "[语音]" : "";
        }
        if (message.getStatus() == 2 && !message.isSelfSend() && userId != currentChatUserId) {
            row.unReadCount++;
        }
        row.update();
    }

    public int getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Saves the row.
     */
    public void update() {
        synchronized (ChatListDM.class) {
            dao().insertOrReplace(this);
            int total = 0;
            for (ChatListDM row : dao().loadAll()) {
                total += row.unReadCount;
            }
            totalUnReadCount = total;
        }
    }

    public void setTopChatListDM() {
        status = 1;
        update();
    }

    public void cancelTopChatListDM() {
        status = 0;
        update();
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void resetUnReadCount() {
        unReadCount = 0;
        update();
    }
}
