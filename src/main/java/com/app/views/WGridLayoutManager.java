/*
 * A GridLayoutManager subclass that adds nothing: both constructors pass their arguments unchanged
 * to the superclass, so it lays out exactly as GridLayoutManager does.
 */
package com.app.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid layout of the app's lists.
 */
public class WGridLayoutManager extends GridLayoutManager {

    public WGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
