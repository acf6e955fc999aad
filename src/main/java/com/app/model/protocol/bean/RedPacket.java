/*
 * Holds a red packet's id, title and text. The id is an int that reads 0 until set, the strings
 * are null until set, and nothing is checked.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RedPacket extends BaseProtocol {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
