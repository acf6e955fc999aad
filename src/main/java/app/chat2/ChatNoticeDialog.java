package app.chat2;

import android.content.Context;

import com.bratetra.chat.R;

import dialog.TextDialog;

/**
 * The chat's notice (the other user's chat_notice), in full.
 */
public class ChatNoticeDialog extends TextDialog {

    public ChatNoticeDialog(Context context, String notice) {
        super(context);
        hideCancel();
        setText(context.getString(R.string.chat_notice), notice);
    }
}
