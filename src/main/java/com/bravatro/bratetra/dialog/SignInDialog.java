package com.bravatro.bratetra.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * The daily sign-in prompt.
 */
public class SignInDialog extends TextDialog {

    public SignInDialog(Context context) {
        super(context);
        setText(R.string.dialog_sign_in_title, R.string.dialog_sign_in_content);
    }
}
