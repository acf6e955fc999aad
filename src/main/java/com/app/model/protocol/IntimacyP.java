package com.app.model.protocol;

/**
 * The intimacy with a user (°C) and what it brings.
 */
public class IntimacyP extends BaseProtocol {
    private int intimacy;
    private String content;

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
