/*
 * Holds one speed-dating response: the users offered, a title and subtitle, a background image
 * URL, a wait value with its tip text, and lines of content. Each field is set and read only
 * through a plain getter and setter with no checks. The object fields therefore stay null until
 * the server or a caller fills them, and the getters hand back the stored list rather than a copy.
 */
package com.app.model.protocol.bean;

import java.util.List;
import com.app.model.protocol.BaseProtocol;

public class SpeedDating extends BaseProtocol {
    /**
     * Each entry is a full User, the same type the rest of the app uses for a profile.
     */
    private List<User> users;
    private String title;
    private String sub_title;
    private String bg_url;
    /**
     * A primitive, so it reads 0 when never set, while the String and List fields around it read
     * null.
     */
    private int backend_wait;
    private String backend_wait_tip;
    private List<String> contents;


    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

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

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public int getBackend_wait() {
        return backend_wait;
    }

    public void setBackend_wait(int backend_wait) {
        this.backend_wait = backend_wait;
    }

    public String getBackend_wait_tip() {
        return backend_wait_tip;
    }

    public void setBackend_wait_tip(String backend_wait_tip) {
        this.backend_wait_tip = backend_wait_tip;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }
}
