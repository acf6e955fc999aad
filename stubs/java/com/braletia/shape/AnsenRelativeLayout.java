// Stand-in for the "ansen shape" RelativeLayout, repackaged under the app's name: a plain
// RelativeLayout (its shape attributes are drawn by the layouts' backgrounds here).
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnsenRelativeLayout extends RelativeLayout {

    public AnsenRelativeLayout(Context context) {
        super(context);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
