package dialog;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;

import popup.TipPopupDialog;

/**
 * A notice the server pushes: a TipPopup with no callback; its buttons only close it.
 */
public class NoticePopupDialog extends TipPopupDialog {

    public NoticePopupDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup);
    }
}
