package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One thing a user may do with another (e.g. "dialog/video"), with the tip shown first when set.
 */
public class GroupAbilitie extends BaseProtocol {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
