/*
 * Holds one banner page's two images and two texts as plain strings. Since it is Serializable and
 * all fields are Strings, a page can be serialized whole; each field is null until set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A page of the recharge dialog's banner.
 */
public class RechargeBanner implements Serializable {
    private String image_url;
    /**
     * A second image beside image_url; neither falls back to the other.
     */
    private String icon_url;
    private String title;
    private String description;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
