package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * A gift prompt the server pushes: its title and text.
 */
public class GiftPromptDialog extends TextDialog {

    public GiftPromptDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
