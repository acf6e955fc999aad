package com.app.model.protocol.bean;

/**
 * A member's entry shown in a group chat: who came and the words shown with it.
 */
public class MemberGroup {
    private User sender;
    private String content;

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

    private boolean enter;

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }
}
