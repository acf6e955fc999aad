/*
 * Holds one gift, both as an item offered in the panel (name, image, SVGA animation, price) and as
 * one that was sent (sender, receiver, count, content). GiftChatup, GiftP and GiftWall hold it in
 * their fields and lists. Every field is a plain value with no checks, so a null user or url is
 * passed through to whoever reads it.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Gift extends BaseProtocol {
    private int id;
    /**
     * Null until set; getSender returns this same User object, so changes made to it show here.
     */
    private User sender;
    private User receiver;
    private String name;
    private String image_url;
    private String svga_url;
    /**
     * Defaults to 0 when not set; no bound is checked.
     */
    private int num;
    private String content;
    private String type;
    /**
     * An int rather than a flag, so any value is stored as given.
     */
    private int highlight;
    /**
     * The price of one, in diamonds; in the answer to a sent gift, the sender's balance after it.
     */
    private int diamond_amount;
    /**
     * Starts false and is only stored and read here; keeping one gift selected at a time is up to
     * whatever calls setSelect.
     */
    private boolean select;

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }

    public void setDiamond_amount(int diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
