package com.app.model.protocol.bean;

/**
 * The length a recorded voice must have, in seconds; 0 for no limit.
 */
public class AudioOption {
    private int min_duration;
    private int max_duration;

    public int getMin_duration() {
        return min_duration;
    }

    public void setMin_duration(int min_duration) {
        this.min_duration = min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public void setMax_duration(int max_duration) {
        this.max_duration = max_duration;
    }
}
