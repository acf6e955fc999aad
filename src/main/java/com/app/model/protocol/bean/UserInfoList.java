package com.app.model.protocol.bean;

/**
 * A titled line of a profile, e.g. "年龄" and "23岁".
 */
public class UserInfoList {
    private String title;
    private String content;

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
}
