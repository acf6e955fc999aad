/*
 * Keeps a banner's SVGA url, image url and click target. Callers pick whichever media field is
 * set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A banner of the mine page: an SVGA animation or an image.
 */
public class Banner implements Serializable {
    private String svga_url;
    private String image_url;
    /**
     * The page opened on click, separate from the media urls.
     */
    private String url;

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
