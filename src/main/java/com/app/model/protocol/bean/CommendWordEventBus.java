package com.app.model.protocol.bean;

/**
 * Tells the chat a common phrase was chosen, with the request code it was chosen for.
 */
public class CommendWordEventBus {
    public final String content;
    public final int type;

    public CommendWordEventBus(String content, int type) {
        this.content = content;
        this.type = type;
    }
}
