// Stand-in for the SVGA player's animation callback, as the app's SVGAImageView calls it (the
// app's de.mj_2 callback is this type). See com.app.svga.SVGAImageView.
package animation;

public interface AnimationCallback {
    void onPause();

    /**
     * The animation played all its loops.
     */
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
