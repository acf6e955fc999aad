/*
 * Reuses TextDialog with a fixed title, message and button labels set in the constructor, and
 * sends both button clicks to one OnActionListener. setMessage and setConfirmText replace those
 * defaults after construction.
 */
package com.app.dialog;

import android.content.Context;

import dialog.TextDialog;

/**
 * Asks whether to leave speed dating: confirm stays, cancel leaves; the listener decides.
 */
public class SpeedDatingDialog extends TextDialog {
    public OnActionListener listener;

    public SpeedDatingDialog(Context context) {
        super(context);
        setText("提示", "确定放弃速配吗?");
        confirmView.setText("继续速配");
        cancelView.setText("放弃");
    }

    public void setMessage(String message) {
        showText(contentView, message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        // With no listener set, neither button does anything in this class.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface OnActionListener {
        void onConfirm();

        void onCancel();
    }
}
