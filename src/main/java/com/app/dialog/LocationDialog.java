package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.bratetra.chat.R;

/**
 * Offers to send one's location to the other user of a chat: "show" lets the listener fill in
 * the address (tv_content, in place of tv_default), "send" sends it and closes.
 */
public class LocationDialog extends Dialog implements View.OnClickListener {
    public LocationListener listener;

    public LocationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chat_location);
        findViewById(R.id.tv_show).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_show) {
            listener.onShowLocation();
        } else {
            listener.onSendLocation();
            dismiss();
        }
    }

    public interface LocationListener {
        void onShowLocation();

        void onSendLocation();
    }
}
