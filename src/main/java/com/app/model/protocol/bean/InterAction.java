/*
 * Holds one pushed interaction, where type chooses the dialog or popup. The same object also
 * carries a chat's typing state and the follow guide, so which fields are filled depends on the
 * kind of push. The nested RedBaoInfo, GuardInfo and Rewards list supply the red packet, guard
 * popup and rewards, and each is null until set. Nothing here checks that the filled fields match
 * type.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class InterAction extends BaseProtocol {
    /**
     * Which dialog or popup shows it, e.g. "tip_popup", "confirm", "sign_in".
     */
    private String type;

    /**
     * Kept as a String; no format is checked.
     */
    private String sid;
    private String title;
    private String content;
    private RedBaoInfo red_packet;
    private GuardInfo guard_popup;
    /**
     * Per Rewards, entries named "plus" are separators, so counting real rewards means skipping
     * them.
     */
    private List<Rewards> rewards;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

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

    public RedBaoInfo getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedBaoInfo red_packet) {
        this.red_packet = red_packet;
    }

    public GuardInfo getGuard_popup() {
        return guard_popup;
    }

    public void setGuard_popup(GuardInfo guard_popup) {
        this.guard_popup = guard_popup;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // a chat's typing state (inputtStatus, status 1 typing for duration seconds) and follow guide
    private int user_id;
    /**
     * Separate from status; both can be set, and nothing here keeps them in step.
     */
    private boolean inputtStatus;
    private int status;
    /**
     * 0 when never set, the same value as an explicit zero.
     */
    private int duration;
    /**
     * Starts false; only stored and read here.
     */
    private boolean guide_follow;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isInputtStatus() {
        return inputtStatus;
    }

    public void setInputtStatus(boolean inputtStatus) {
        this.inputtStatus = inputtStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public void setGuide_follow(boolean guide_follow) {
        this.guide_follow = guide_follow;
    }

    public List<Rewards> getRewards() {
        return rewards;
    }

    public void setRewards(List<Rewards> rewards) {
        this.rewards = rewards;
    }
}
