/*
 * Image view that plays a loading animation. Each constructor loads the same animation resource,
 * found by name through a helper, and gives it a linear interpolator so it runs at a constant
 * rate. hide takes the view out of the layout and stops the animation.
 */
package com.bratanix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView"})
public class LoadingImageView extends ImageView {
    private LinearInterpolator interpolator = null;
    // Public so callers can start it on this view. initAnimation sets it in every constructor, so
    // it is set once construction ends.
    public Animation animation = null;

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public LoadingImageView(Context context) {
        super(context);
        initAnimation();
    }

    private void initAnimation() {
        this.animation = AnimationUtils.loadAnimation(getContext(), com.cmic.sso.sdk.utils.n.b(getContext(), "umcsdk_anim_loading"));
        this.interpolator = new LinearInterpolator();
        this.animation.setInterpolator(this.interpolator);
    }

    public final void hide() {
        setVisibility(GONE);
        // GONE frees the view's layout space, unlike INVISIBLE; clearAnimation then detaches the
        // running animation as well.
        clearAnimation();
    }
}
