// Stand-in for the app's SVGA animation view over the SVGA player, a renderer that no registry
// serves. It shows a plain coloured shape while an animation "plays" for one second a loop, then
// tells its callback that it finished, as the real view does when its loops are over.
package com.app.svga;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.model.CustomerCallback;

import animation.AnimationCallback;

public class SVGAImageView extends ImageView {
    public static final long LOOP_MILLIS = 1000;

    public int loops = 1;
    public AnimationCallback callback;
    /**
     * The asset playing, or null.
     */
    public String asset;

    public final Runnable finish = new Runnable() {
        @Override
        public void run() {
            asset = null;
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Plays the animation file of that name from the assets.
     */
    public void loadAsset(String name) {
        removeCallbacks(finish);
        asset = name;
        setImageDrawable(new ColorDrawable(0xFFF83193));
        postDelayed(finish, LOOP_MILLIS * Math.max(loops, 1));
    }

    public boolean isAnimating() {
        return asset != null;
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /**
     * Stops the animation; clear takes its frame away too.
     */
    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        asset = null;
        if (clear) {
            setImageDrawable(null);
        }
    }

    /**
     * Plays the animation file at url.
     */
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Plays the animation file at url, and tells the callback it loaded (0), or failed (-1)
     * when there is no url.
     */
    public void loadUrl(String url, CustomerCallback loaded) {
        if (url == null || url.isEmpty()) {
            if (loaded != null) {
                loaded.customerCallback(-1);
            }
            return;
        }
        loadAsset(url);
        if (loaded != null) {
            loaded.customerCallback(0);
        }
    }
}
