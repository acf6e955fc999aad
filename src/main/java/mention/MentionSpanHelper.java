/*
 * Wraps a MentionSpan as styled text: "@" plus the nickname, with the span covering every
 * character. The mode and EditText are only stored here, and createSpannable uses neither.
 */
package mention;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Builds the "@nickname" text of a mention for an input.
 */
public class MentionSpanHelper {
    public MentionSpanMode mode;
    public EditText editText;

    public void setMode(MentionSpanMode mode) {
        this.mode = mode;
    }

    public void attach(EditText editText) {
        this.editText = editText;
    }

    public Spannable createSpannable(MentionSpan span) {
        SpannableString text = new SpannableString("@" + span.nickname);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span, so the colour
        // and id stay on "@nickname" alone.
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
