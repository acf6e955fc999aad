package com.app.model.protocol.bean;

/**
 * A game message (guessing, dice): its name and the result the server drew.
 */
public class Game {
    private String content;
    private String result;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
