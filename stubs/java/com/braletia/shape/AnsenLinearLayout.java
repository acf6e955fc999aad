// Stand-in for the "ansen shape" LinearLayout, repackaged under the app's name: a plain
// LinearLayout (its shape attributes are drawn by the layouts' backgrounds here).
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AnsenLinearLayout extends LinearLayout {

    public AnsenLinearLayout(Context context) {
        super(context);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
