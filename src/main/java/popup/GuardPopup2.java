/*
 * Fills a TextDialog from a GuardInfo. When the title is null or empty it falls back to the
 * dialog_guard_title string, and the text is null when no GuardInfo is given. The cancel and
 * confirm clicks reach the listener only once one has been set, and the listener is read at click
 * time.
 */
package popup;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.GuardInfo;
import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * The guard popup: the GuardInfo's title and text. Cancel tells the listener close, confirm
 * onConfirm.
 */
public class GuardPopup2 extends TextDialog {
    public GuardPopupListener listener;

    public GuardPopup2(Context context, GuardInfo guardInfo) {
        super(context);
        // A null guardInfo is allowed: each field is read only when the object exists.
        String title = guardInfo == null ? null : guardInfo.getTitle();
        setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.dialog_guard_title) : title,
                guardInfo == null ? null : guardInfo.getContent());
    }

    public void setListener(GuardPopupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.close();
        }
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface GuardPopupListener {

        void close();

        void onConfirm();
    }
}
