package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * What a reply holds: its text, or the URL of its voice (with audio_duration in seconds) or of its
 * image (with size as "WIDTHXHEIGHT").
 */
public class RespondDetail implements Serializable {
    private String content;
    private int audio_duration;
    private String size;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
