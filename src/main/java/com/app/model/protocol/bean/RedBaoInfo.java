/*
 * Holds a red packet's state as InterAction carries it: a status int, the packet's id and a text.
 * status and red_packet_id start at 0, so a 0 read back can't be told apart from an unset field.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RedBaoInfo extends BaseProtocol {
    private int status;
    private int red_packet_id;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRed_packet_id() {
        return red_packet_id;
    }

    public void setRed_packet_id(int red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
