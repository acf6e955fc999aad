package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * A chat boost offer the server pushes: it shows the title and text, and buys nothing.
 */
public class ChatBoostDialog extends TextDialog {

    public ChatBoostDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
