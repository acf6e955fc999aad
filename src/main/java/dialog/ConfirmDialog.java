/*
 * A yes/no prompt built on TextDialog. Only the confirm button does anything extra: it hands this
 * dialog to the callback, and then TextDialog dismisses it.
 */
package dialog;

import android.content.Context;

import callback.ConfirmCallback;

/**
 * Asks to confirm something; the confirm button tells the callback.
 */
public class ConfirmDialog extends TextDialog {
    public ConfirmCallback callback;

    public ConfirmDialog(Context context, String title, String content) {
        super(context);
        setText(title, content);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * The dialog is passed so the callback can read or act on it. With no callback set, confirm
     * only closes the dialog.
     */
    @Override
    protected void onConfirmClick() {
        if (callback != null) {
            callback.confirm(this);
        }
    }
}
