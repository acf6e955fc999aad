package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

/**
 * Shown over the main screen when the server holds back a visit: its title and text.
 */
public class VisitInterceptDialog extends TextDialog {

    public VisitInterceptDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
