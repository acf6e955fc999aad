package popup;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import dialog.TextDialog;

/**
 * An invitation to share that the server pushes: its title and text.
 */
public class SharePopup extends TextDialog {

    public SharePopup(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
