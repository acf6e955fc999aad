/*
 * Carries a flag for an auth version and a count, active_num, on top of BaseProtocol.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class AuthVersion extends BaseProtocol {
    private boolean is_auth_version;
    private int active_num;

    /**
     * The getter keeps the field name after the is prefix, so it reads isIs_auth_version.
     */
    public boolean isIs_auth_version() {
        return is_auth_version;
    }

    public void setIs_auth_version(boolean is_auth_version) {
        this.is_auth_version = is_auth_version;
    }

    public int getActive_num() {
        return active_num;
    }

    public void setActive_num(int active_num) {
        this.active_num = active_num;
    }
}
