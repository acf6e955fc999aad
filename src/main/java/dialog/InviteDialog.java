package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * An invitation the server pushes: its title and text.
 */
public class InviteDialog extends TextDialog {

    public InviteDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
