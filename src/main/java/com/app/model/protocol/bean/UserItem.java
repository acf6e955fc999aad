package com.app.model.protocol.bean;

/**
 * A balance the user holds, e.g. the diamonds (User.diamond_info).
 */
public class UserItem {
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
