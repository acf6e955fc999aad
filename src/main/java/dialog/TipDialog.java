package dialog;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;

import popup.TipPopupDialog;

/**
 * A tip the server sends with an answer: a TipPopup with no callback; its buttons only close it.
 */
public class TipDialog extends TipPopupDialog {

    public TipDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup);
    }
}
