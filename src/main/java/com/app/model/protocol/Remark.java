package com.app.model.protocol;

/**
 * The answer to setting a remark: the name to show.
 */
public class Remark extends BaseProtocol {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
