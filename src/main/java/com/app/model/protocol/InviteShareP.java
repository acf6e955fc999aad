/*
 * Keeps five independent string fields with plain accessors, each null until set. Nothing here
 * chooses between the link and the poster, so callers must check which fields are filled before
 * they build a share.
 */
package com.app.model.protocol;

/**
 * What the user shares to invite: a link (title, content, url, icon) or a poster image.
 */
public class InviteShareP extends BaseProtocol {
    private String title;
    private String content;
    private String url;
    private String icon;
    /**
     * Only field whose accessor names keep an underscore (getPoster_url, setPoster_url), since
     * they copy the field name as written.
     */
    private String poster_url;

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

    public String getPoster_url() {
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = poster_url;
    }
}
