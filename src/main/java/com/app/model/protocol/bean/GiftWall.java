package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A user's gift wall: the kinds of gift received, each with its count, how many kinds and how
 * many gifts in all.
 */
public class GiftWall extends BaseProtocol {
    private List<Gift> user_gifts;
    private int user_gift_num;
    private int gift_total_num;

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<Gift> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public int getUser_gift_num() {
        return user_gift_num;
    }

    public void setUser_gift_num(int user_gift_num) {
        this.user_gift_num = user_gift_num;
    }

    public int getGift_total_num() {
        return gift_total_num;
    }

    public void setGift_total_num(int gift_total_num) {
        this.gift_total_num = gift_total_num;
    }
}
