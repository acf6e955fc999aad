/*
 * Adds an EditText for a user's remark to the text dialog, filled in with name at the start. On
 * confirm it hands the trimmed text to the listener, if one is set.
 */
package userdialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetra.userdetail.R;

import dialog.TextDialog;

/**
 * Edits the remark shown for a user, starting from the name given; confirm tells the listener.
 */
public class RemarkDialog extends TextDialog {
    public EditText editText;
    public ResultListener listener;

    public RemarkDialog(Context context, String name) {
        super(context);
        setText(context.getString(R.string.user_note), null);
        editText = new EditText(context);
        editText.setId(R.id.et_remark);
        editText.setText(name);
        // The edit box goes into contentView's parent right after contentView, so it sits just
        // below the dialog's text; contentView must already be inside a ViewGroup.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        parent.addView(editText, parent.indexOfChild(contentView) + 1);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            // The text is trimmed, so an entry of only spaces gives an empty remark.
            listener.onResult(editText.getText().toString().trim());
        }
    }

    public interface ResultListener {
        void onResult(String remark);
    }
}
