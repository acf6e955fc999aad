package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * An offer the server pushes: it shows the title and text, and buys nothing.
 */
public class OfferDialog extends TextDialog {

    public OfferDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
