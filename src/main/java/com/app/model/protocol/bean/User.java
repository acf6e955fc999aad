package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;
import java.util.List;

/**
 * A user. Serializable, as pages get one as their param (e.g. the gift wall).
 */
public class User extends BaseProtocol implements Serializable {
    private int id;
    private String nickname;
    private String avatar_url;
    private int sex;
    private String redirect_url;
    private boolean realAuthPerson;
    /**
     * The login token: sent as the "sid" field of every request.
     */
    private String sid;
    private String age;
    private String invitation_code;
    private String nickname_color;
    private boolean vip;
    private int diamond;
    private String info_text;
    private boolean authIdCard;
    private int can_ask_cupid;
    private String monologue;
    private List<Album> albums;
    private String audio_url;
    private int audio_duration;
    private String complete_image_url;
    private String complete_client_url;
    private int ring_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public boolean isRealAuthPerson() {
        return realAuthPerson;
    }

    public void setRealAuthPerson(boolean realAuthPerson) {
        this.realAuthPerson = realAuthPerson;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public boolean isMan() {
        return sex == 1;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public void setNickname_color(String nickname_color) {
        this.nickname_color = nickname_color;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }

    public boolean isAuthIdCard() {
        return authIdCard;
    }

    public void setAuthIdCard(boolean authIdCard) {
        this.authIdCard = authIdCard;
    }

    public int getCan_ask_cupid() {
        return can_ask_cupid;
    }

    public void setCan_ask_cupid(int can_ask_cupid) {
        this.can_ask_cupid = can_ask_cupid;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getComplete_image_url() {
        return complete_image_url;
    }

    public void setComplete_image_url(String complete_image_url) {
        this.complete_image_url = complete_image_url;
    }

    public String getComplete_client_url() {
        return complete_client_url;
    }

    public void setComplete_client_url(String complete_client_url) {
        this.complete_client_url = complete_client_url;
    }

    public int getRing_status() {
        return ring_status;
    }

    public void setRing_status(int ring_status) {
        this.ring_status = ring_status;
    }

    private LevelInfo fortune_level_info;
    private LevelInfo charm_level_info;

    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public LevelInfo getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(LevelInfo charm_level_info) {
        this.charm_level_info = charm_level_info;
    }
}
