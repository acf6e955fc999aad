package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class InterAction extends BaseProtocol {
    /**
     * Which dialog or popup shows it, e.g. "tip_popup", "confirm", "sign_in".
     */
    private String type;

    private String sid;
    private String title;
    private String content;
    private RedBaoInfo red_packet;
    private GuardInfo guard_popup;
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

    public List<Rewards> getRewards() {
        return rewards;
    }

    public void setRewards(List<Rewards> rewards) {
        this.rewards = rewards;
    }
}
