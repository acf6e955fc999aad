package com.app.model.dao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserCard;

import java.util.Collections;
import java.util.List;

/**
 * A chat message as stored on the phone (greenDAO entity, table CHAT_MSG_DM). A conversation's
 * messages share groupId, the minus of the other user's id. type: 0 text, 1 notice, 2 image,
 * 4 voice, 5 gift, 15 guessing game, 16 dice, 17 post card, 22 profile card; action marks the
 * signals and kinds that ride on a message ("read", "see", "recall", "cupid", "ring",
 * "update_desc", "dialog/video", "dialog/audio"). status: -1 failed, 0 sending, 1 sent,
 * 2 received, 3 read by me; read_status 3: read by the other user.
 */
public class ChatMsgDM {
    /**
     * Messages loaded a page.
     */
    public static final int PAGE_SIZE = 20;

    Long localId;
    String id;
    int groupId;
    int type;
    int status;
    int read_status;
    long created_at;
    int sender_id;
    String content;
    String action;
    boolean re_send;
    boolean prompts;
    User sender;
    User receiver;

    public static ChatMsgDMDao dbOperator() {
        return DaoMaster.getSession().getChatMsgDMDao();
    }

    /**
     * The page of the conversation with userId that ends offset messages before its newest,
     * oldest first.
     */
    public static List<ChatMsgDM> getUserMessages(int userId, int offset) {
        List<ChatMsgDM> page = dbOperator().queryBuilder().where(ChatMsgDMDao.Properties.GroupId.eq(-userId))
                .orderDesc(ChatMsgDMDao.Properties.Created_at, ChatMsgDMDao.Properties.LocalId)
                .offset(offset).limit(PAGE_SIZE).list();
        Collections.reverse(page);
        return page;
    }

    public static List<ChatMsgDM> getAllImageMessagesByUserId(int userId) {
        return dbOperator().queryBuilder().where(ChatMsgDMDao.Properties.GroupId.eq(-userId), ChatMsgDMDao.Properties.Type.eq(2))
                .orderAsc(ChatMsgDMDao.Properties.Created_at).list();
    }

    /**
     * Stores a new message; its conversation's chat list row takes it as the last one, and
     * counts it unread when it was received outside the open chat.
     */
    public void create() {
        dbOperator().insert(this);
        ChatListDM.onMessage(this);
    }

    public void update() {
        update(true);
    }

    /**
     * Saves the message; with updateChatList its chat list row takes it as the last one.
     */
    public void update(boolean updateChatList) {
        dbOperator().update(this);
        if (updateChatList) {
            ChatListDM.onMessage(this);
        }
    }

    private <T> T parse(Class<T> type) {
        return TextUtils.isEmpty(content) ? null : JSON.parseObject(content, type);
    }

    public Content getText() {
        return parse(Content.class);
    }

    public String getTextContent() {
        Content text = getText();
        return text == null ? "" : text.getContent();
    }

    public Image getImage() {
        return parse(Image.class);
    }

    public Audio getAudio() {
        return parse(Audio.class);
    }

    public Game getGame() {
        return parse(Game.class);
    }

    public Gift getGift() {
        return parse(Gift.class);
    }

    public UserCard getUserCard() {
        return parse(UserCard.class);
    }

    public boolean isText() {
        return type == 0;
    }

    public boolean isImage() {
        return type == 2;
    }

    public boolean isAudio() {
        return type == 4;
    }

    public boolean isGift() {
        return type == 5;
    }

    public boolean isGameFinger() {
        return type == 15;
    }

    public boolean isGameDice() {
        return type == 16;
    }

    public boolean isUsercard() {
        return type == 22;
    }

    public boolean isRing() {
        return TextUtils.equals(action, "ring");
    }

    public boolean isCupid() {
        return TextUtils.equals(action, "cupid");
    }

    public boolean isRecall() {
        return TextUtils.equals(action, "recall");
    }

    public boolean isSee() {
        return TextUtils.equals(action, "see");
    }

    public boolean isRead() {
        return TextUtils.equals(action, "read");
    }

    public boolean isUpdateDesc() {
        return TextUtils.equals(action, "update_desc");
    }

    public boolean isDialogVideo() {
        return TextUtils.equals(action, "dialog/video");
    }

    public boolean isDialogAudio() {
        return TextUtils.equals(action, "dialog/audio");
    }

    public boolean isSelfSend() {
        User self = RuntimeData.getInstance().getUser();
        return self != null && sender_id == self.getId();
    }

    public boolean stateIsRead() {
        return status == 3;
    }

    public boolean isRe_send() {
        return re_send;
    }

    public void setRe_send(boolean re_send) {
        this.re_send = re_send;
    }

    public boolean isPrompts() {
        return prompts;
    }

    public void setPrompts(boolean prompts) {
        this.prompts = prompts;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }
}
