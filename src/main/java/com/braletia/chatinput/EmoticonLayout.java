/*
 * Builds, once in the constructor, a seven-column grid of 44dp square cells: one image per
 * emoticon, in the iteration order of EmoticonUtil's map, then a text delete key in the last cell.
 * Clicks on either kind of cell go to the callback field, which is read at click time. So the
 * callback can be set after the view is inflated, and a click before that is ignored.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import emoticon.Emoticon;
import emoticonutil.EmoticonUtil;

/**
 * The chat input's emoticon panel: the emoticons EmoticonUtil knows, then the delete key; a
 * picked emoticon or the delete key goes to the callback.
 */
public class EmoticonLayout extends FrameLayout {
    public EmoticonCallback callback;

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayout grid = new GridLayout(context);
        // Seven to a row: with 20 emoticons plus the delete key, the 21 cells fill exactly three
        // rows.
        grid.setColumnCount(7);
        int size = DisplayHelper.dp2px(44);
        for (final Emoticon emoticon : EmoticonUtil.getEmoticonMap(context).values()) {
            ImageView image = new ImageView(context);
            image.setImageResource(emoticon.getResId());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onEmoticonClick(emoticon);
                    }
                }
            });
            grid.addView(image, size, size);
        }
        TextView delete = new TextView(context);
        delete.setText(R.string.emoticon_delete);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDeleteClick();
                }
            }
        });
        // Added after the loop, so the delete key always follows the last emoticon.
        grid.addView(delete, size, size);
        addView(grid);
    }

    public void setCallback(EmoticonCallback callback) {
        this.callback = callback;
    }

    public interface EmoticonCallback {
        void onEmoticonClick(Emoticon emoticon);

        void onDeleteClick();
    }
}
