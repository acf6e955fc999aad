package dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A prompt of a title, a text and two buttons, told to its listener under its type.
 */
public class ConfirmDialog2 extends TextDialog {
    public final String type;
    public final ConfirmDialogListener listener;

    /**
     * A question with no title and the usual confirm and cancel words.
     */
    public ConfirmDialog2(Context context, String content, String type, ConfirmDialogListener listener) {
        this(context, "", content, "确定", "取消", type, listener);
    }

    public ConfirmDialog2(Context context, String title, String content, String confirm, String cancel, String type, ConfirmDialogListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
        setText(title, content);
        confirmView.setText(confirm);
        cancelView.setText(cancel);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ConfirmDialog2.this.listener.onDismiss(ConfirmDialog2.this.type);
            }
        });
    }

    public void setConfirmColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    protected void onConfirmClick() {
        listener.onConfirm(type, "");
    }

    @Override
    protected void onCancelClick() {
        listener.onCancel(type);
    }

    public interface ConfirmDialogListener {
        void onConfirm(String type, String from);

        void onCancel(String type);

        default void onDismiss(String type) {
        }
    }
}
