/*
 * Holds one ready-reply row, with server fields and the client's own marks side by side. No field
 * is derived from another, so type, status and detail must be kept consistent by whoever sets
 * them. The reply's text or media facts sit in the nested RespondDetail, read according to type.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One of a user's five ready replies. type is "text", "audio" or "image", or empty for a row not
 * yet made, which shows edit_content; status 0 not uploaded, 1 under review, 2 usable. select
 * and resultUpload are the client's own marks.
 */
public class Respond implements Serializable {
    private String type;
    /**
     * An int with no range check, so values other than 0, 1 or 2 are stored as given.
     */
    private int status;
    private String content;
    private String edit_content;
    /**
     * Separate from detail.getContent; nothing here copies one to the other.
     */
    private String url;
    /**
     * An int, not a boolean; any value is stored as given.
     */
    private int can_click;
    private RespondDetail detail;
    private boolean select;
    /**
     * Stored apart from type; nothing here stops type changing while it is true.
     */
    private boolean fixed_type;
    /**
     * Starts false and is never sent to or derived from status.
     */
    private boolean resultUpload;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEdit_content() {
        return edit_content;
    }

    public void setEdit_content(String edit_content) {
        this.edit_content = edit_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCan_click() {
        return can_click;
    }

    public void setCan_click(int can_click) {
        this.can_click = can_click;
    }

    public RespondDetail getDetail() {
        return detail;
    }

    public void setDetail(RespondDetail detail) {
        this.detail = detail;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isFixed_type() {
        return fixed_type;
    }

    public void setFixed_type(boolean fixed_type) {
        this.fixed_type = fixed_type;
    }

    public boolean isResultUpload() {
        return resultUpload;
    }

    public void setResultUpload(boolean resultUpload) {
        this.resultUpload = resultUpload;
    }
}
