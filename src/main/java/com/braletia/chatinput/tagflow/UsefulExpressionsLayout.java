/*
 * Fills the flow from a TagAdapter, one view per item in list order, and sends each view's clicks
 * to the tag click listener with the item's position.
 */
package com.braletia.chatinput.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The useful-phrases panel: a flow of the adapter's tags; a tapped tag goes to the listener.
 */
public class UsefulExpressionsLayout extends FlowLayout {
    public OnTagClickListener tagClickListener;

    public UsefulExpressionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Clearing first means each call replaces the tags. The adapter is not kept, so changed
        // data needs another setAdapter call.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click reports its own index.
            final int position = i;
            @SuppressWarnings("unchecked")
            View view = adapter.getView(this, i, adapter.data.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        // The listener's boolean result is not used here.
                        tagClickListener.onTagClick(v, position, UsefulExpressionsLayout.this);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
