// Stand-in for the "ansen shape" library's TextView (repackaged as com.braletia.shape), which
// draws shaped backgrounds from its attributes; here a plain TextView.
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {
    public AnsenTextView(Context context) {
        super(context);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
