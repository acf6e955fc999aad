package dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A prompt of a title, a text and two buttons, told to its listener under its type.
 */
public class ConfirmDialog2 extends TextDialog {
    public final String type;
    public final ConfirmDialogListener listener;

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

    /**
     * The form with its buttons' words set later: the first is the right one, the second the
     * left one (确定 until set).
     */
    public ConfirmDialog2(Context context, String title, String content, String type, ConfirmDialogListener listener) {
        this(context, title, content, context.getString(com.bravatro.assemble.R.string.dialog_confirm),
                context.getString(com.bravatro.assemble.R.string.dialog_confirm), type, listener);
    }

    /**
     * The form without a title: content, then a confirm button (its words set later) and cancel.
     */
    public ConfirmDialog2(Context context, String content, String type, ConfirmDialogListener listener) {
        this(context, null, content, context.getString(com.bravatro.assemble.R.string.dialog_confirm),
                context.getString(com.bravatro.assemble.R.string.dialog_cancel), type, listener);
    }

    public void setButtonColor(int color) {
        setConfirmColor(color);
    }

    public void setButtonText(String text) {
        confirmView.setText(text);
    }

    public void setFirstButtonText(String text) {
        confirmView.setText(text);
    }

    public void setSecondButtonText(String text) {
        cancelView.setText(text);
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
