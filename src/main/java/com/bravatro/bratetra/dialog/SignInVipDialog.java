package com.bravatro.bratetra.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * The daily sign-in of members: the sign-in dialog with the members' title.
 */
public class SignInVipDialog extends SignInDialog {

    public SignInVipDialog(Context context) {
        super(context, R.string.dialog_sign_in_vip_title, R.string.dialog_sign_in_vip_content);
    }
}
