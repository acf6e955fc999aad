/*
 * Carries one string, action, beyond what BaseProtocol holds; it is null until setAction runs.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class SystemGuide extends BaseProtocol {
    private String action;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
