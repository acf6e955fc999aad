package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import emoticon.Emoticon;

/**
 * The chat input's text field, into which emoticons are typed as their keys.
 */
public class EmoticonEditText extends AppCompatEditText {

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertEmoticon(Emoticon emoticon) {
        getText().replace(Math.max(getSelectionStart(), 0), Math.max(getSelectionEnd(), 0), emoticon.getKey());
    }

    /**
     * Deletes before the cursor as the keyboard's delete key does.
     */
    public void deleteEmoticon() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
