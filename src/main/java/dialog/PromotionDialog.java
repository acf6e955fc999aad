package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * A promotion the server pushes: it shows the title and text, and buys nothing.
 */
public class PromotionDialog extends TextDialog {

    public PromotionDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
