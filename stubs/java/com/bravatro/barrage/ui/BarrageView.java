/*
 * setAdapter makes itself the adapter's observer, so each time the adapter runs it every child
 * view is removed and built again from the adapter's items.
 */
package com.bravatro.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import listadapter.BaseRecyclerAdapter;

/**
 * Stand-in for Muti-Barrage's BarrageView (com.jieWang:Muti-Barrage, repackaged; not served by a
 * registry): a plain column of its adapter's items, without the floating animation; a tap on an
 * item goes to the adapter's listener.
 */
public class BarrageView extends LinearLayout {
    public Options options;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public <T> void setAdapter(final BaseRecyclerAdapter<T> adapter) {
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                setAdapter(adapter);
            }
        };
        removeAllViews();
        for (final T item : adapter.items) {
            final View view = adapter.createView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.listener != null) {
                        adapter.listener.onItemClick(new BaseRecyclerAdapter.ViewHolder<>(view, item), item);
                    }
                }
            });
            addView(view);
        }
    }

    /**
     * Every setter ignores its argument and returns this, unlike the library, where these options
     * set how the barrage moves and behaves.
     */
    public static class Options {
        public Options setGravity(int gravity) {
            return this;
        }

        public Options setInterval(long interval) {
            return this;
        }

        public Options setSpeed(int speed, int wave) {
            return this;
        }

        public Options setModel(int model) {
            return this;
        }

        public Options setRepeat(int repeat) {
            return this;
        }

        public Options setClick(boolean click) {
            return this;
        }
    }
}
