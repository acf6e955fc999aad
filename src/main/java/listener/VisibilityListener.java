package listener;

/**
 * A page told when it is shown or hidden.
 */
public interface VisibilityListener {
    void onFragmentVisibleChange(boolean isVisible);
}
