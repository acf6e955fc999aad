package com.app.model.protocol;

import com.app.model.protocol.bean.AudioOption;

/**
 * The options of a screen: for a voice reply, the text to read and the length allowed.
 */
public class UserOptionP extends BaseProtocol {
    private String read_text;
    private AudioOption audio_option;

    public String getRead_text() {
        return read_text;
    }

    public void setRead_text(String read_text) {
        this.read_text = read_text;
    }

    public AudioOption getAudio_option() {
        return audio_option;
    }

    public void setAudio_option(AudioOption audio_option) {
        this.audio_option = audio_option;
    }
}
