/*
 * Holds a recall notice along with what the message was. The no-argument constructor leaves both
 * strings null and original_type 0; the three-argument one sets all three fields at once.
 */
package com.app.model.protocol.bean;

/**
 * A recalled message's notice, with the content and type it had.
 */
public class Recall {
    private String content;
    private String original_content;
    /**
     * An int code whose meanings aren't defined here; 0 on a bean built empty.
     */
    private int original_type;

    public Recall() {
    }

    public Recall(String content, String original_content, int original_type) {
        this.content = content;
        this.original_content = original_content;
        this.original_type = original_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOriginal_content() {
        return original_content;
    }

    public void setOriginal_content(String original_content) {
        this.original_content = original_content;
    }

    public int getOriginal_type() {
        return original_type;
    }

    public void setOriginal_type(int original_type) {
        this.original_type = original_type;
    }
}
