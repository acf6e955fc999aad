/*
 * Holds a group chat's details: name, poster, notice, the viewer's role, two featured users, and
 * display texts such as the online count, which arrives as ready text rather than a number. Only
 * isManager computes anything, and it reads role alone, so role must be set before its answer
 * means anything. The fields declared after the first accessors belong to the same object; where
 * they are declared has no effect.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GroupChat extends BaseProtocol {
    private int id;
    private String name;
    private String poster_url;
    private String system_notice;
    /**
     * Free text; isManager recognises only "manager" and "owner".
     */
    private String role;
    private String top_price_text;
    /**
     * The charm and fortune users are separate objects and may both be null.
     */
    private User charm_user;
    private User fortune_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = poster_url;
    }

    public String getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTop_price_text() {
        return top_price_text;
    }

    public void setTop_price_text(String top_price_text) {
        this.top_price_text = top_price_text;
    }

    public User getCharm_user() {
        return charm_user;
    }

    public void setCharm_user(User charm_user) {
        this.charm_user = charm_user;
    }

    public User getFortune_user() {
        return fortune_user;
    }

    public void setFortune_user(User fortune_user) {
        this.fortune_user = fortune_user;
    }

    /**
     * False on a new object until set.
     */
    private boolean full;
    /**
     * Ready-made text rather than a count, so it can't be compared or summed without parsing.
     */
    private String online_user_num_text;
    private String icon_url;
    private String title;

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public String getOnline_user_num_text() {
        return online_user_num_text;
    }

    public void setOnline_user_num_text(String online_user_num_text) {
        this.online_user_num_text = online_user_num_text;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The logged-in user manages this group.
     */
    public boolean isManager() {
        // The constant is compared first, so a null role gives false instead of throwing. "owner"
        // counts as well as "manager", and any other value gives false.
        return "manager".equals(role) || "owner".equals(role);
    }
}
