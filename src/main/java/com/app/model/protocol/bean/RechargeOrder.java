package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * An order, as pushed: its status and description, and the balance it topped up (type "diamond"
 * or "vip", with its amount).
 */
public class RechargeOrder extends BaseProtocol {
    private String status;
    private String description;
    private UserItem balance;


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

    public UserItem getBalance() {
        return balance;
    }

    public void setBalance(UserItem balance) {
        this.balance = balance;
    }
}
