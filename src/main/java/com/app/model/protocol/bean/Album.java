/*
 * Stores a photo's full and small image urls and its id. It is Serializable so it can be passed
 * whole between screens.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A photo of a user's album.
 */
public class Album implements Serializable {
    private String file_url;
    private String small_url;
    private String id;

    public Album() {
    }

    /**
     * Sets only file_url, leaving small_url and id null, which suits a local photo that has no
     * server id yet.
     */
    public Album(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
