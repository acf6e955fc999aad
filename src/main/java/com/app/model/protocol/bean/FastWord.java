/*
 * Holds a single content string, null until set. It is Serializable so it can be passed between
 * screens.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A quick-reply word.
 */
public class FastWord implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
