/*
 * A TextDialog with its cancel hidden. It shows the sign-in-done text with the sign-in's name as
 * second text, or null when no sign-in is given.
 */
package com.bravatro.bratetra.dialog;

import android.content.Context;

import com.app.model.protocol.bean.SignIn;
import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * Today's sign-in is done: tells its reward.
 */
public class SignInPersonDialog extends TextDialog {

    public SignInPersonDialog(Context context, SignIn signIn) {
        super(context);
        setText(context.getString(R.string.dialog_sign_in_done), signIn == null ? null : signIn.getName());
        hideCancel();
    }
}
