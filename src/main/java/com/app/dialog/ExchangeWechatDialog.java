/*
 * Lets the user type an id into an EditText added right after TextDialog's content view, in the
 * same parent. The confirm click reads the field back, trims it, and passes it to the listener
 * only when something is left.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetra.chat.R;

import dialog.TextDialog;

/**
 * Asks for one's WeChat id to exchange with the other user of a chat; a confirmed, non-empty id
 * goes to the listener.
 */
public class ExchangeWechatDialog extends TextDialog {
    public EditText editText;
    public ExchangeListener listener;

    public ExchangeWechatDialog(Context context) {
        super(context);
        setText(context.getString(R.string.chat_exchange_wechat), null);
        editText = new EditText(context);
        editText.setId(R.id.et_wechat);
        editText.setHint(R.string.chat_wechat_hint);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // indexOfChild + 1 puts the field directly after the content view. This relies on
        // contentView already having a ViewGroup parent once the superclass constructor returns.
        parent.addView(editText, parent.indexOfChild(contentView) + 1);
    }

    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        String wechat = editText.getText().toString().trim();
        if (listener != null && !TextUtils.isEmpty(wechat)) {
            listener.onExchangeConfirm(wechat);
        }
    }

    public interface ExchangeListener {
        void onExchangeConfirm(String wechatID);
    }
}
