package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * A dialog of a title, a text, and a cancel and a confirm button (layout dialog_text): the base of
 * the app's plain prompts. Either button dismisses it, after onCancelClick or onConfirmClick,
 * where a dialog adds what its buttons do.
 */
public class TextDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;

    public TextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
                dismiss();
            }
        });
    }

    /**
     * Shows the title and the text; an empty one is hidden.
     */
    public void setText(String title, String content) {
        showText(titleView, title);
        showText(contentView, content);
    }

    public void setText(int titleId, int contentId) {
        setText(getContext().getString(titleId), getContext().getString(contentId));
    }

    /**
     * Leaves the confirm button alone, for a dialog that only tells something.
     */
    public void hideCancel() {
        cancelView.setVisibility(View.GONE);
    }

    protected void onCancelClick() {
    }

    protected void onConfirmClick() {
    }

    public static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
