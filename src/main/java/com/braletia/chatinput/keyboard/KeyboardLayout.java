package com.braletia.chatinput.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tells when the soft keyboard comes up or goes: the window is resized for it, so this layout
 * shrinks by the keyboard's height and grows back.
 */
public class KeyboardLayout extends FrameLayout {
    public KeyboardListener keyboardListener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener != null && oldh > 0 && h != oldh) {
            keyboardListener.onKeyboardStateChanged(h < oldh, Math.abs(oldh - h));
        }
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean shown, int height);
    }
}
