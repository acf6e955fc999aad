package com.app.model.protocol.bean;

/**
 * One user in the speed-dating barrage: id, the line shown and the avatar.
 */
public class CallWindow {
    private int id;
    private String content;
    private String avatarUrl;

    public CallWindow(int id, String content, String avatarUrl) {
        this.id = id;
        this.content = content;
        this.avatarUrl = avatarUrl;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
