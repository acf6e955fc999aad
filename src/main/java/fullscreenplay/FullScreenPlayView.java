package fullscreenplay;

import ui.BaseView;

/**
 * The full-screen player's view.
 */
public interface FullScreenPlayView extends BaseView {
    void pausePlayer();
}
