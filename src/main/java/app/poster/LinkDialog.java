package app.poster;

import android.content.Context;

import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * Offers a link to share; the type the router passes ("link") is not read.
 */
public class LinkDialog extends TextDialog {

    public LinkDialog(Context context, String type) {
        super(context);
        setText(R.string.dialog_link_title, R.string.dialog_link_content);
    }
}
