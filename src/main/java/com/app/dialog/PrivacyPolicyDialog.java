package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bratetra.login.R;

/**
 * The first-run privacy policy dialog: agree or decline, each closes it and tells the listener.
 * Back does not close it, so one of the two is chosen.
 */
public class PrivacyPolicyDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Listener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy_policy);
        setCancelable(false);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (listener == null) {
                return;
            }
            if (v.getId() == R.id.tv_confirm) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
    };
}
