/*
 * Opens with only the intimacy title and no cancel button, then asks the user API for the intimacy
 * with userId. When the answer has no error, it adds the value followed by °C and the server's
 * text, such as 36°C for a value of 36. Any other answer leaves only the title.
 */
package com.bratetra.dialog;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.IntimacyP;
import com.bratetra.chat.R;

import app.service.AppServiceLocator;
import dialog.TextDialog;

/**
 * The intimacy with a user, as the server counts it, and what it brings.
 */
public class IntimacyDialog extends TextDialog {

    public IntimacyDialog(Context context, String userId) {
        super(context);
        hideCancel();
        setText(context.getString(R.string.chat_intimacy), null);
        AppServiceLocator.getUserApi().getIntimacy(userId, new RequestDataCallback<IntimacyP>() {
            @Override
            public void dataCallback(IntimacyP intimacy) {
                if (intimacy != null && intimacy.isErrorNone()) {
                    setText(getContext().getString(R.string.chat_intimacy), intimacy.getIntimacy() + "°C " + intimacy.getContent());
                }
            }
        });
    }
}
