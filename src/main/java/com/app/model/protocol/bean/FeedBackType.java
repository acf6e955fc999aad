package com.app.model.protocol.bean;

/**
 * A kind of feedback or report reason: its key for the server and its text.
 */
public class FeedBackType {
    private String key;
    private String content;

    public FeedBackType(String key, String content) {
        this.key = key;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
