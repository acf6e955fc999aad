package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A paid order, as pushed: the balance it topped up (type "diamond" or "vip", with its amount).
 */
public class RechargeOrder extends BaseProtocol {
    private UserItem balance;

    public UserItem getBalance() {
        return balance;
    }

    public void setBalance(UserItem balance) {
        this.balance = balance;
    }
}
