/*
 * Stores an image message's locations and size as plain strings, with no parsing or checks. size
 * stays a single string, so width and height must be split out by the reader.
 */
package com.app.model.protocol.bean;

/**
 * An image message: its urls on the server, its local file, its size ("WxH") and the uploaded file's url.
 */
public class Image {
    private String big_url;
    private String preview_url;
    /**
     * A path on the device, unlike the server urls beside it; nothing requires those to be set
     * along with it.
     */
    private String local_url;
    private String size;
    private String file_oss_url;

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }
}
