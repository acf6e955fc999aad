package com.app.model.protocol.bean;

/**
 * A tab of a list page, from the server: its title, the keyword its list is searched by (url) and
 * whether it is the one selected.
 */
public class TabMenu {
    private String url;
    private String title;
    private boolean is_select;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
