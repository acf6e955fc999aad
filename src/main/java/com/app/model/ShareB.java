/*
 * A mutable bean of share parameters. Every field starts as false or null and is returned by its
 * getter unchanged, with no checks or defaults, so callers must fill in what their share kind
 * needs.
 */
package com.app.model;

/**
 * What to share: a link (title, content, url, icon) or an image (url).
 */
public class ShareB {
    /**
     * Chooses between the two share kinds; the bean never checks that the matching fields are set.
     */
    private boolean shareImg;
    private String title;
    private String content;
    private String url;
    private String icon;
    private String app_name;

    public boolean isShareImg() {
        return shareImg;
    }

    public void setShareImg(boolean shareImg) {
        this.shareImg = shareImg;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
