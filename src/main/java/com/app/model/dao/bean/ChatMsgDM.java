package com.app.model.dao.bean;

import com.app.model.protocol.bean.User;

/**
 * A chat message as stored on the phone.
 */
public class ChatMsgDM {
    private User sender;
    private String content;
    private boolean prompts;

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPrompts() {
        return prompts;
    }

    public void setPrompts(boolean prompts) {
        this.prompts = prompts;
    }
}
