package userdialog;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GuardPopup;
import com.bratetra.userdetail.R;

import app.service.AppServiceLocator;
import dialog.TextDialog;

/**
 * The user's guard as the server tells it: how to become their guard, or, for their guard, the
 * guard ranking.
 */
public class GuardOpenDialog extends TextDialog {

    public GuardOpenDialog(Context context, int userId) {
        super(context);
        hideCancel();
        setText(context.getString(R.string.guard_title), null);
        AppServiceLocator.getUserApi().getGuardPopup(String.valueOf(userId), new RequestDataCallback<GuardPopup>() {
            @Override
            public void dataCallback(GuardPopup popup) {
                if (popup != null && popup.isErrorNone()) {
                    setText(popup.getTitle(), popup.getContent());
                }
            }
        });
    }
}
