package com.bravatro.bratetra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The chat's banner about the push connection.
 */
public class WsTipView extends AppCompatTextView {
    public WsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
