/*
 * A ShareDialog set to the poster title and content strings; its type decides what confirm fetches
 * and shares.
 */
package app.poster;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * Offers a poster to share.
 */
public class PosterDialog extends ShareDialog {

    public PosterDialog(Context context, String type) {
        super(context, type);
        setText(R.string.dialog_poster_title, R.string.dialog_poster_content);
    }
}
