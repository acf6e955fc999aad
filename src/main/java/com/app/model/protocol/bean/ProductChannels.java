/*
 * Groups the three lists the recharge dialog needs, and each getter returns the same list object
 * it was given. Any of them is null until set, so callers must check before iterating.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * What the recharge dialog offers: diamond products, ways to pay, banner pages.
 */
public class ProductChannels extends BaseProtocol {
    private List<Product> products;
    /**
     * Each PaymentChannel can answer its own type checks, e.g. isWeixin.
     */
    private List<PaymentChannel> payment_channels;
    private List<RechargeBanner> banners;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public void setPayment_channels(List<PaymentChannel> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public List<RechargeBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<RechargeBanner> banners) {
        this.banners = banners;
    }
}
