/*
 * Holds one payment channel and identifies it by comparing type with fixed strings. isWeixin and
 * isNetpayWeixin each match only their exact value, so a "netpay_weixin" channel is not Weixin
 * here.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A way to pay: its type (weixin, netpay_weixin, alipay), name, icon and bonus diamonds.
 */
public class PaymentChannel implements Serializable {
    private String type;
    private String name;
    private String icon_url;
    /**
     * Text, not a number, so totalling bonus diamonds requires parsing first.
     */
    private String give_diamond_amount;
    /**
     * Starts false; nothing here keeps just one channel selected.
     */
    private boolean is_selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getGive_diamond_amount() {
        return give_diamond_amount;
    }

    public void setGive_diamond_amount(String give_diamond_amount) {
        this.give_diamond_amount = give_diamond_amount;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isWeixin() {
        // The constant is compared first, so a null type gives false; case must match exactly.
        return "weixin".equals(type);
    }

    public boolean isNetpayWeixin() {
        return "netpay_weixin".equals(type);
    }
}
