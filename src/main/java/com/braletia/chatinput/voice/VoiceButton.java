package com.braletia.chatinput.voice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import voice.VoiceListener;

/**
 * The chat input's hold-to-talk button.
 */
public class VoiceButton extends AppCompatTextView {
    public VoiceListener voiceListener;

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }
}
