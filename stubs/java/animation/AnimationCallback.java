// Stand-in for the SVGA player's animation callback, as the app's SVGAImageView calls it. See
// com.app.svga.SVGAImageView.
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
