package com.app.model.protocol.bean;

/**
 * A user's level of one kind (fortune, charm).
 */
public class LevelInfo {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
