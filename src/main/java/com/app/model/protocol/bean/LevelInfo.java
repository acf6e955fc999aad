package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user's level on one scale (fortune, charm, growth).
 */
public class LevelInfo implements Serializable {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
