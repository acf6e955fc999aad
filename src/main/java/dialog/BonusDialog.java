package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * A bonus notice the server pushes: it shows the title and text, and buys nothing.
 */
public class BonusDialog extends TextDialog {

    public BonusDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
