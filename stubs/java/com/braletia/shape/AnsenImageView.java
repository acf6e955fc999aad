// Stand-in for the "ansen shape" library's ImageView (repackaged as com.braletia.shape), which
// draws shaped backgrounds from its attributes; here a plain ImageView.
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnsenImageView extends ImageView {
    public AnsenImageView(Context context) {
        super(context);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
