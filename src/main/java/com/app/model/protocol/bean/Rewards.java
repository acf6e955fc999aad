package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A reward of a pushed interaction: its name ("plus" for the sign between rewards) and icon.
 */
public class Rewards implements Serializable {
    private String name;
    private String icon_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
