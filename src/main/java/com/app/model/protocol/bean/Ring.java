package com.app.model.protocol.bean;

/**
 * An accost ring: the image its animation shows.
 */
public class Ring {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
