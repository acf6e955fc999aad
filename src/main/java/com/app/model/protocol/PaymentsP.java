/*
 * Carries a payment answer as strings, each passed through unparsed and null until set, plus a
 * product list. The signing fields (appid through timestamp) are meant to be read together, while
 * payment_id and status track the order itself.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Product;

import java.util.List;

public class PaymentsP extends BaseProtocol {
    private String appid;
    private String noncestr;
    /**
     * Named package_value rather than package because package is a reserved word in Java and
     * cannot be a field name.
     */
    private String package_value;
    private String sign;
    private String partnerid;
    private String prepayid;
    /**
     * Kept as a String rather than a number, so the text is passed on exactly as received, with no
     * conversion or overflow.
     */
    private String timestamp;
    private String payment_id;
    /**
     * Status is free text here; no value is checked or mapped inside this class.
     */
    private String status;
    /**
     * The products on offer, when the answer is a recharge type's (getPaymentChannels).
     */
    private List<Product> products;

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
