/*
 * Holds one menu entry's texts, icons, link and layout flags. It is Serializable so menus can be
 * passed between screens. The three int fields act as switches whose meaning is decided by the
 * code that draws the menu.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An entry of the mine page's menus: opens url, or toasts tip when it has none.
 */
public class AppMenu implements Serializable {
    private String title;
    private String sub_title;
    private String icon_url;
    private String right_icon_url;
    private String url;
    /**
     * Shown as a toast only when url is absent, as the class comment says, so an entry should have
     * one of url or tip.
     */
    private String tip;
    /**
     * An int rather than a boolean; any value the layout code treats as on will show the gap, and
     * 0 is the default.
     */
    private int show_top_gap;
    private int show_bottom_line;
    /**
     * Defaults to 0 when not set; this class gives no meaning to other values.
     */
    private int warning_status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    public void setRight_icon_url(String right_icon_url) {
        this.right_icon_url = right_icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getShow_top_gap() {
        return show_top_gap;
    }

    public void setShow_top_gap(int show_top_gap) {
        this.show_top_gap = show_top_gap;
    }

    public int getShow_bottom_line() {
        return show_bottom_line;
    }

    public void setShow_bottom_line(int show_bottom_line) {
        this.show_bottom_line = show_bottom_line;
    }

    public int getWarning_status() {
        return warning_status;
    }

    public void setWarning_status(int warning_status) {
        this.warning_status = warning_status;
    }
}
