/*
 * Describes a popup: a title, content text, an icon, whether a close control shows, a list of
 * Button entries and a type string. It does not extend BaseProtocol, so it has only these six
 * fields. The getters return the stored values as they are, so unset strings and the button list
 * read null.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class TipPopup {
    private String title;
    private String content;
    private String icon;
    /**
     * A primitive boolean, so the popup reads as having no close control unless this is set true.
     */
    private boolean show_close;
    private List<Button> buttons;
    private String type;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShow_close() {
        return show_close;
    }

    public void setShow_close(boolean show_close) {
        this.show_close = show_close;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
