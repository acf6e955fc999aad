package fullscreenplaynew;

import ui.BaseView;

/**
 * The full-screen player's view.
 */
public interface FullScreenPlayNewView extends BaseView {
    void pausePlayer();
}
