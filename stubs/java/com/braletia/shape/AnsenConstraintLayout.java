package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stands in for the Ansen shape ConstraintLayout (a ConstraintLayout with drawn shapes): a plain
 * ConstraintLayout.
 */
public class AnsenConstraintLayout extends ConstraintLayout {
    public AnsenConstraintLayout(Context context) {
        super(context);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
