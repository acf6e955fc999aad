package com.bravatro.bratetra.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.R;

import callback.PopupCallback;
import dialog.TextDialog;

/**
 * Offers a recharge on the web: the recharge's title and text. It buys nothing: confirm hands the
 * recharge_url to the callback to open, cancel tells it the recharge.
 */
public class WebRechargeDialog extends TextDialog {
    public final int titleId;
    public Recharge recharge;
    public PopupCallback callback;

    public WebRechargeDialog(Context context) {
        this(context, R.string.dialog_web_recharge_title);
    }

    /**
     * titleId is the title shown when the recharge has none.
     */
    protected WebRechargeDialog(Context context, int titleId) {
        super(context);
        this.titleId = titleId;
        setText(getContext().getString(titleId), null);
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
        String title = recharge.getTitle();
        setText(TextUtils.isEmpty(title) ? getContext().getString(titleId) : title, recharge.getContent());
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCancelClick() {
        if (callback != null) {
            callback.onCancel(recharge);
        }
    }

    @Override
    protected void onConfirmClick() {
        if (callback != null) {
            callback.onConfirm(recharge == null ? null : recharge.getRecharge_url());
        }
    }
}
