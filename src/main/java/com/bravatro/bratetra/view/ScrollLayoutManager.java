/*
 * A LinearLayoutManager whose vertical scrolling can be switched off with setScrollEnabled, and
 * whose child layout swallows any exception instead of letting it propagate.
 */
package com.bravatro.bratetra.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so the manager behaves like its base class until scrolling is disabled.
     */
    public boolean scrollEnabled = true;

    public ScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // 是否开启滑动功能
        return this.scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // 忽略布局时的异常
        }
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
