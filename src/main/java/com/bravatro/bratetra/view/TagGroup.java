/*
 * setTags rebuilds the children as one padded TextView per string, in list order.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tags.
 */
public class TagGroup extends LinearLayout {

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // Old tags go first, so each call replaces the row rather than appending; an empty list
        // leaves it empty.
        removeAllViews();
        for (String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setPadding(16, 6, 16, 6);
            addView(view);
        }
    }
}
