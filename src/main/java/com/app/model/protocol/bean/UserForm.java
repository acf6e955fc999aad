/*
 * Extends Form with public fields for a user id, a source, an action and a group chat id, which
 * can be read or written directly. Only userid and from have both a getter and a setter.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

/**
 * Which user a screen is about, where it was opened from, and for chats the group.
 */
public class UserForm extends Form {
    public int userid;
    public String from;
    public String action;
    public String groupChatId;

    public UserForm() {
    }

    public UserForm(int userid, String from, String action) {
        this.userid = userid;
        this.from = from;
        this.action = action;
    }

    /**
     * Sets only from; userid stays 0, and action and groupChatId stay null.
     */
    public UserForm(String from, boolean unused) {
        this.from = from;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    /**
     * Returns groupChatId, the value setGroupChatId stores; it is null unless that setter ran or
     * the field was written directly.
     */
    public String getChatId() {
        return groupChatId;
    }
}
