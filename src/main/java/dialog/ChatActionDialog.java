package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * A chat activity notice the server pushes: its title and text.
 */
public class ChatActionDialog extends TextDialog {

    public ChatActionDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
