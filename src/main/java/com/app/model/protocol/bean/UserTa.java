/*
 * Pairs a User with a title string. User is Serializable too, so the pair can be serialized whole,
 * minus User's transient fields.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user with a title, e.g. a guardian.
 */
public class UserTa implements Serializable {
    private User user;
    private String title;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
