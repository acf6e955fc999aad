package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import emoticon.Emoticon;

/**
 * The chat input's emoticon panel; a picked emoticon or the delete key goes to the callback.
 */
public class EmoticonLayout extends FrameLayout {
    public EmoticonCallback callback;

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(EmoticonCallback callback) {
        this.callback = callback;
    }

    public interface EmoticonCallback {
        void onEmoticonClick(Emoticon emoticon);

        void onDeleteClick();
    }
}
