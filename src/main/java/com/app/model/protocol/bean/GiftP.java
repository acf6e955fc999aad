package com.app.model.protocol.bean;

import java.util.List;

/**
 * A gift type (a tab of the gift panel) with its gifts; type "vip_gifts" is the VIP one.
 */
public class GiftP {
    private String type;
    private String title;
    private List<Gift> gifts;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
