package app.poster;

import android.content.Context;

import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * Offers a poster to share; the type the router passes ("poster") is not read.
 */
public class PosterDialog extends TextDialog {

    public PosterDialog(Context context, String type) {
        super(context);
        setText(R.string.dialog_poster_title, R.string.dialog_poster_content);
    }
}
