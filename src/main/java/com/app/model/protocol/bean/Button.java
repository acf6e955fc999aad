package com.app.model.protocol.bean;

/**
 * A button of a tip popup: its text, and the url a click leads to.
 */
public class Button {
    private String content;
    private String client_url;
    private String style;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
