package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A row of the profile editor: what it edits (key), its title and content, and how it is edited
 * (type: 2 voice, 3 text or choice, 4 tags, 5 avatar, 6 other, 7 cover video, 8 albums).
 */
public class EditInfoB implements Serializable {
    private String key;
    private String title;
    private String content;
    private String defaultValue;
    private int type;
    private UserTag tagData;

    public EditInfoB() {
    }

    public EditInfoB(String key, String title, String content, int type) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getType() {
        return type;
    }

    public UserTag getTagData() {
        return tagData;
    }

    public void setTagData(UserTag tagData) {
        this.tagData = tagData;
    }

    /**
     * A choice among the server's options, rather than a page of its own.
     */
    public boolean canSelect() {
        return type == 3 && !isNickName() && !isMonologue() && !isOccupation() && !isHomeTown();
    }

    public boolean isNickName() {
        return "nickname".equals(key);
    }

    public boolean isMonologue() {
        return "monologue".equals(key);
    }

    public boolean isOccupation() {
        return "occupation".equals(key);
    }

    public boolean isHomeTown() {
        return "hometown".equals(key);
    }
}
