// Stand-in for DKPlayer's VideoView (com.github.dueeeke.dkplayer), which no registry here serves
// and whose decoders are native: a plain view that keeps its source, controller and play state;
// it renders nothing.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class VideoView extends FrameLayout {

    public static final int SCREEN_SCALE_DEFAULT = 0;

    protected String url;
    protected boolean looping;
    protected boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(BaseVideoController controller) {
        removeAllViews();
        if (controller != null && controller.getParent() == null) {
            addView(controller);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setScreenScaleType(int type) {
    }

    /**
     * Plays when there is a source.
     */
    public void start() {
        playing = url != null && !url.isEmpty();
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
