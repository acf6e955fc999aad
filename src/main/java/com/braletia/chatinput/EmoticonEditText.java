package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import emoticon.Emoticon;
import emoticonutil.EmoticonUtil;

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
     * Deletes a whole emoticon before the cursor, and otherwise as the keyboard's delete key does.
     */
    public void deleteEmoticon() {
        int end = getSelectionStart();
        if (end == getSelectionEnd()) {
            String before = getText().subSequence(0, Math.max(end, 0)).toString();
            for (String key : EmoticonUtil.getEmoticonMap(getContext()).keySet()) {
                if (before.endsWith(key)) {
                    getText().delete(end - key.length(), end);
                    return;
                }
            }
        }
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
