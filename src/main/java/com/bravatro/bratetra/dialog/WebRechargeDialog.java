package com.bravatro.bratetra.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * Offers a recharge on the web: a RechargeDialog with its own title, whose confirm hands the
 * recharge_url to the callback to open.
 */
public class WebRechargeDialog extends RechargeDialog {

    public WebRechargeDialog(Context context) {
        super(context, R.string.dialog_web_recharge_title);
    }
}
