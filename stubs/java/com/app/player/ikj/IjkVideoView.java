// Stand-in for the app's ijkplayer-backed DKPlayer view (native decoders, no registry here):
// the VideoView stand-in placed into the root given, with the cache setting kept.
package com.app.player.ikj;

import android.content.Context;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.VideoView;

public class IjkVideoView extends VideoView {

    protected boolean canCache;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    /**
     * Moves the player into root.
     */
    public void setRootView(ViewGroup root) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root.addView(this, 0);
    }
}
