package com.app.model.protocol;

import com.app.model.protocol.bean.Chat;

import java.util.List;

/**
 * The answer to a batch of messages sent: one Chat for each, in the order sent.
 */
public class ChatP extends BaseProtocol {
    private List<Chat> chats;

    public List<Chat> getChats() {
        return chats;
    }

    public void setChats(List<Chat> chats) {
        this.chats = chats;
    }
}
