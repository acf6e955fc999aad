package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RechargeOrder extends BaseProtocol {
    private String status;
    private String description;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
