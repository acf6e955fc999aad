package com.bravatro.bratetra.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * Offers a membership: a RechargeDialog with its own title.
 */
public class RechargeVipDialog extends RechargeDialog {

    public RechargeVipDialog(Context context) {
        super(context, R.string.dialog_recharge_vip_title);
    }
}
