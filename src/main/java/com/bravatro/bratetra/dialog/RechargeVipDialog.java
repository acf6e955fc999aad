/*
 * Keeps RechargeDialog's layout and payment flow. When the recharge carries products, it swaps the
 * grid for a vertical list backed by VipProductAdapter. When it has none but has a type, it
 * fetches that type's products, stores them on the same recharge and calls setRecharge again.
 * getSelectedProduct then reads from the VIP adapter whenever one exists. dismiss stops that
 * adapter's timer.
 */
package com.bravatro.bratetra.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.R;

import app.service.AppServiceLocator;
import app.ui.wallet.VipProductAdapter;
import source.RechargeSource;

/**
 * Buys a membership: the recharge dialog over the recharge's memberships (VipProductAdapter,
 * with their countdowns); a recharge that brings none gets the server's products of its type.
 */
public class RechargeVipDialog extends RechargeDialog implements RechargeSource {
    /**
     * Null until a recharge with products arrives; whether it is set decides where
     * getSelectedProduct reads and whether dismiss cancels a timer.
     */
    public VipProductAdapter vipAdapter;

    public RechargeVipDialog(Context context) {
        super(context);
        // A blank Recharge is set at once so recharge is never null for pay. Its null title gets
        // the VIP title.
        setRecharge(new Recharge());
    }

    @Override
    public void setRecharge(Recharge recharge) {
        super.setRecharge(recharge);
        // Only a null title is replaced; an empty one has already become dialog_recharge_title in
        // the base method.
        if (recharge.getTitle() == null) {
            ((android.widget.TextView) findViewById(R.id.tv_title)).setText(R.string.dialog_recharge_vip_title);
        }
        if (recharge.getProducts() != null && !recharge.getProducts().isEmpty()) {
            // A new adapter is made on each such call, and the recycler's layout changes from the
            // base grid to a list.
            vipAdapter = new VipProductAdapter(getContext(), recharge.getProducts(), this);
            RecyclerView products = findViewById(R.id.rv_products);
            products.setLayoutManager(new LinearLayoutManager(getContext()));
            products.setAdapter(vipAdapter);
        } else if (recharge.getType() != null) {
            // The server's products of the recharge's type.
            AppServiceLocator.getPaymentApi().getPaymentChannels(recharge.getType(), new RequestDataCallback<PaymentsP>() {
                @Override
                public void dataCallback(PaymentsP payments) {
                    if (payments != null && payments.isErrorNone() && payments.getProducts() != null && !payments.getProducts().isEmpty()) {
                        // The products are written onto the same recharge, so the repeated
                        // setRecharge takes the products branch and does not fetch again.
                        recharge.setProducts(payments.getProducts());
                        setRecharge(recharge);
                    }
                }
            });
        }
    }

    @Override
    public Product getSelectedProduct() {
        // Falls back to the base grid's selection until a VIP adapter exists.
        return vipAdapter != null ? vipAdapter.getSelectedProduct() : super.getSelectedProduct();
    }

    @Override
    public Recharge getRecharge() {
        return recharge;
    }

    @Override
    public void updateRecharge(Recharge recharge) {
        // Replaces the recharge without redrawing the title or products.
        this.recharge = recharge;
    }

    @Override
    public void dismiss() {
        if (vipAdapter != null) {
            // The adapter's timer is stopped before the dialog closes.
            vipAdapter.cancelTimer();
        }
        super.dismiss();
    }
}
