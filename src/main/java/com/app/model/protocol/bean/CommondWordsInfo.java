/*
 * Stores a phrase with its id and an is_system flag that separates built-in phrases from the
 * user's own.
 */
package com.app.model.protocol.bean;

/**
 * A common phrase: the system's, or the user's own.
 */
public class CommondWordsInfo {
    private int id;
    private String content;
    private boolean is_system;

    public CommondWordsInfo() {
    }

    /**
     * Sets only the text, leaving id at 0 and is_system false, as for a phrase created locally.
     */
    public CommondWordsInfo(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIs_system() {
        return is_system;
    }

    public void setIs_system(boolean is_system) {
        this.is_system = is_system;
    }
}
