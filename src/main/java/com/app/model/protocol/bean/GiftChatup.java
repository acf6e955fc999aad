package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a chat-up: the gift sent with it.
 */
public class GiftChatup extends BaseProtocol {
    private Gift gift_history;

    public Gift getGift_history() {
        return gift_history;
    }

    public void setGift_history(Gift gift_history) {
        this.gift_history = gift_history;
    }
}
