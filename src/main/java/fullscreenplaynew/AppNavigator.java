package fullscreenplaynew;

import ui.BaseView;

/**
 * The full-screen player's view.
 */
public interface AppNavigator extends BaseView {
    void pausePlayer();
}
