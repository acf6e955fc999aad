package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class User extends BaseProtocol {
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
}
