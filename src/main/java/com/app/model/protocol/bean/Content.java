/*
 * Holds a text message body, plus a progress-bar text and an end time that only some messages use.
 * The extra fields stay null and 0 when absent, so readers should check them before showing the
 * bar.
 */
package com.app.model.protocol.bean;

/**
 * A text message's content; a cupid message also carries its double-profit bar's text and end (ms).
 */
public class Content {
    private String content;
    private String progress_bar_content;
    /**
     * A long, so millisecond timestamps fit without overflow; 0 means it was not set.
     */
    private long double_profit_expired_at;

    public Content() {
    }

    /**
     * Sets only the text, for plain messages without the bar fields.
     */
    public Content(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProgress_bar_content() {
        return progress_bar_content;
    }

    public void setProgress_bar_content(String progress_bar_content) {
        this.progress_bar_content = progress_bar_content;
    }

    public long getDouble_profit_expired_at() {
        return double_profit_expired_at;
    }

    public void setDouble_profit_expired_at(long double_profit_expired_at) {
        this.double_profit_expired_at = double_profit_expired_at;
    }
}
