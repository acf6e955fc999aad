package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The user's cover video: its review status (1 passed, 0 under review, -1 refused).
 */
public class CoverVideo extends BaseProtocol {
    private int cover_video_status = 1;

    public int getCover_video_status() {
        return cover_video_status;
    }

    public void setCover_video_status(int cover_video_status) {
        this.cover_video_status = cover_video_status;
    }
}
