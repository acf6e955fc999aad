/*
 * Holds a list of Chat messages on top of BaseProtocol; the list stays null until setChats is
 * called.
 */
package com.app.model.protocol;

public class GroupChatMessageListP extends BaseProtocol {
    private java.util.List<com.app.model.protocol.bean.Chat> chats;

    public java.util.List<com.app.model.protocol.bean.Chat> getChats() {
        return chats;
    }

    public void setChats(java.util.List<com.app.model.protocol.bean.Chat> chats) {
        this.chats = chats;
    }
}
