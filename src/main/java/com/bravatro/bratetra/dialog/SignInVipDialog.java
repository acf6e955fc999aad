package com.bravatro.bratetra.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * The daily sign-in prompt of members.
 */
public class SignInVipDialog extends TextDialog {

    public SignInVipDialog(Context context) {
        super(context);
        setText(R.string.dialog_sign_in_vip_title, R.string.dialog_sign_in_vip_content);
    }
}
