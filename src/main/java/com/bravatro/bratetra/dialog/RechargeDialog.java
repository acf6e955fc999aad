/*
 * The constructor asks the payment API for products, payment channels and banners, then fills two
 * adapters that start empty. The banner pager is shown only when banners come back. setRecharge
 * supplies the title, the content and the fee_fr later sent with the order. pay reads the two
 * selections and disables the pay button while createOrder runs. It keeps the returned order and
 * starts WxPayManager only for the two WeChat channel kinds. Cancel dismisses the dialog and hands
 * the recharge back to the callback.
 */
package com.bravatro.bratetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.R;

import java.util.ArrayList;

import app.pay.wxpay.WxPayManager;
import app.service.AppServiceLocator;
import app.ui.wallet.DiamondProductAdapter;
import app.ui.wallet.PaymentChannelAdapter;
import app.ui.wallet.RechargeBannerPagerAdapter;
import callback.PopupCallback;

/**
 * Buys diamonds: the server's products, ways to pay and banner pages. Paying creates an order on
 * the server and hands it to the way chosen (WeChat Pay through WxPayManager); the order stays
 * unpaid until that way pays it, and the user is told when it cannot.
 */
public class RechargeDialog extends Dialog {
    /**
     * Set by setRecharge. Its fee_fr goes to createOrder and is sent empty when this is null. It
     * is also handed back to callback on cancel.
     */
    public Recharge recharge;
    /**
     * Told onCancel with the recharge when cancel is tapped; it may stay null.
     */
    public PopupCallback callback;
    public DiamondProductAdapter productAdapter;
    public PaymentChannelAdapter channelAdapter;
    public ViewPager bannerPager;
    /**
     * Disabled while createOrder is pending, so a second tap cannot start a second order until the
     * reply arrives.
     */
    public TextView payView;
    /**
     * The order of the last payment started, once the server made it.
     */
    public PaymentsP order;

    public RechargeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge);
        // The transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bannerPager = findViewById(R.id.vp_banner);
        productAdapter = new DiamondProductAdapter(context, new ArrayList<Product>());
        RecyclerView products = findViewById(R.id.rv_products);
        // Products show in a three-column grid, channels in a vertical list.
        products.setLayoutManager(new GridLayoutManager(context, 3));
        products.setAdapter(productAdapter);
        channelAdapter = new PaymentChannelAdapter(new ArrayList<PaymentChannel>());
        RecyclerView channels = findViewById(R.id.rv_channels);
        channels.setLayoutManager(new LinearLayoutManager(context));
        channels.setAdapter(channelAdapter);
        payView = findViewById(R.id.tv_pay);
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel(recharge);
                }
            }
        });
        // Runs once per dialog. A null or failed reply leaves both lists empty and the banner
        // pager untouched.
        AppServiceLocator.getPaymentApi().getProductChannels(new RequestDataCallback<ProductChannels>() {
            @Override
            public void dataCallback(ProductChannels offer) {
                if (offer == null || !offer.isErrorNone()) {
                    return;
                }
                // The reply's items are appended to the lists the adapters were built with, then
                // each adapter is refreshed.
                productAdapter.products.addAll(offer.getProducts());
                productAdapter.notifyDataSetChanged();
                channelAdapter.channels.addAll(offer.getPayment_channels());
                channelAdapter.notifyDataSetChanged();
                // The pager gets an adapter and is made visible only when there is at least one
                // banner.
                if (offer.getBanners() != null && !offer.getBanners().isEmpty()) {
                    bannerPager.setAdapter(new RechargeBannerPagerAdapter(offer.getBanners(), getContext()));
                    bannerPager.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
        TextView titleView = findViewById(R.id.tv_title);
        // recharge must be non-null here. A null or empty title falls back to
        // dialog_recharge_title.
        titleView.setText(TextUtils.isEmpty(recharge.getTitle()) ? getContext().getString(R.string.dialog_recharge_title) : recharge.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(recharge.getContent());
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    /**
     * Orders the product chosen, to be paid the way chosen.
     */
    public void pay() {
        // Read through getSelectedProduct so a subclass can supply the choice from its own
        // adapter.
        final Product product = getSelectedProduct();
        final PaymentChannel channel = channelAdapter.getSelectedChannel();
        if (product == null || channel == null) {
            // A missing product is reported before a missing channel; with neither chosen, the
            // user is asked for the product.
            toast(getContext().getString(product == null ? R.string.recharge_choose_product : R.string.recharge_choose_channel));
            return;
        }
        payView.setEnabled(false);
        // The recharge's fee_fr goes along with the product id and channel type.
        AppServiceLocator.getPaymentApi().createOrder(product.getId(), channel.getType(), recharge == null ? "" : recharge.getFee_fr(),
                new RequestDataCallback<PaymentsP>() {
                    @Override
                    public void dataCallback(PaymentsP payment) {
                        // Re-enabled before any check, so every reply, failed or not, lets the
                        // user try again.
                        payView.setEnabled(true);
                        if (payment == null || !payment.isErrorNone()) {
                            // A null reply shows the generic recharge_failed text; an error reply
                            // shows the server's own reason.
                            toast(payment == null ? getContext().getString(R.string.recharge_failed) : payment.getError_reason());
                            return;
                        }
                        // Stored before the channel check, so order holds the latest order the
                        // server created even when it is not paid here.
                        order = payment;
                        // Only the Weixin and NetpayWeixin channels are paid here. Any other
                        // channel leaves the order created but unpaid and tells the user.
                        if (!channel.isWeixin() && !channel.isNetpayWeixin()) {
                            toast(getContext().getString(R.string.recharge_channel_unavailable));
                            return;
                        }
                        WxPayManager manager = WxPayManager.getInstance();
                        // launchPayment runs first. The install check after it only decides
                        // whether recharge_no_wechat is shown.
                        manager.launchPayment(payment);
                        if (manager.wxApi == null || !manager.wxApi.isWXAppInstalled()) {
                            toast(getContext().getString(R.string.recharge_no_wechat));
                        }
                    }
                });
    }

    /**
     * Overridable hook that pay uses to read the chosen product.
     */
    public Product getSelectedProduct() {
        return productAdapter.getSelectedProduct();
    }

    public void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
