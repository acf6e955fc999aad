/*
 * A ShareDialog set to the link title and content strings; its type decides what confirm fetches
 * and shares.
 */
package app.poster;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * Offers a link to share.
 */
public class LinkDialog extends ShareDialog {

    public LinkDialog(Context context, String type) {
        super(context, type);
        setText(R.string.dialog_link_title, R.string.dialog_link_content);
    }
}
