/*
 * Holds one product as the recharge lists show it. id and amount are strings, num is an int, and
 * bonus, price and original price come as ready texts. It is Serializable, and every field is a
 * String, int or boolean. No field is derived from another, so the price texts and amount can
 * disagree without any check.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A product on sale: diamonds (num, with a bonus) or a membership, at amount yuan.
 */
public class Product implements Serializable {
    /**
     * A String, so compare ids with equals, not ==.
     */
    private String id;
    private String name;
    private int num;
    /**
     * Text: "6" and "6.00" differ as strings, so parse before comparing prices.
     */
    private String amount;
    private String diamond_icon;
    private String tag;
    private String tip;
    private String tip_icon;
    /**
     * Display text only; it is not computed from num.
     */
    private String give_diamond_text;
    private String client_amount_text;
    private String original_amount_text;
    /**
     * Defaults to 0; nothing here counts it down, so any ticking is done by its users.
     */
    private int countdown;
    /**
     * Starts false; nothing here keeps just one product selected.
     */
    private boolean is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiamond_icon() {
        return diamond_icon;
    }

    public void setDiamond_icon(String diamond_icon) {
        this.diamond_icon = diamond_icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip_icon() {
        return tip_icon;
    }

    public void setTip_icon(String tip_icon) {
        this.tip_icon = tip_icon;
    }

    public String getGive_diamond_text() {
        return give_diamond_text;
    }

    public void setGive_diamond_text(String give_diamond_text) {
        this.give_diamond_text = give_diamond_text;
    }

    public String getClient_amount_text() {
        return client_amount_text;
    }

    public void setClient_amount_text(String client_amount_text) {
        this.client_amount_text = client_amount_text;
    }

    public String getOriginal_amount_text() {
        return original_amount_text;
    }

    public void setOriginal_amount_text(String original_amount_text) {
        this.original_amount_text = original_amount_text;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
