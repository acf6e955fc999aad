package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user's guard as the server tells it: a title and a text.
 */
public class GuardPopup extends BaseProtocol {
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
