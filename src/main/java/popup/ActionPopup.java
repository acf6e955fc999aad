package popup;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import dialog.TextDialog;

/**
 * An activity popup the server pushes: its title and text.
 */
public class ActionPopup extends TextDialog {

    public ActionPopup(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
