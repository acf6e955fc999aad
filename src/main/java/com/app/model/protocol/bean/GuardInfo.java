package com.app.model.protocol.bean;

/**
 * What a guard popup shows, and a user's guard: whether the viewer guards them (guardian), the
 * guard's avatar and medal.
 */
public class GuardInfo {
    private String title;
    private String content;
    private int guardian;
    private String avatar_url;
    private String title_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGuardian() {
        return guardian;
    }

    public void setGuardian(int guardian) {
        this.guardian = guardian;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTitle_url() {
        return title_url;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }
}
