/*
 * Tells the app how to take a recharge: the four isRecharge checks each compare type with one
 * fixed string, so at most one of them is true for any type. A null or unknown type makes all four
 * false, and the caller must handle that case.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * How the app should take a recharge: type is normal_web, android_diamond, web or android_vip.
 */
public class Recharge {
    private String type;
    private String title;
    private String content;
    private String fee_fr;
    private String recharge_url;
    /**
     * Null until set; the getter returns the same list, so changes to it show in this object.
     */
    private List<Product> products;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFee_fr() {
        return fee_fr;
    }

    public void setFee_fr(String fee_fr) {
        this.fee_fr = fee_fr;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public boolean isRechargeNormalWeb() {
        // The constant is compared first, so a null type gives false instead of throwing.
        return "normal_web".equals(type);
    }

    public boolean isRechargeAndroidDiamond() {
        return "android_diamond".equals(type);
    }

    public boolean isRechargeWeb() {
        return "web".equals(type);
    }

    public boolean isRechargeAndroidVip() {
        return "android_vip".equals(type);
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
