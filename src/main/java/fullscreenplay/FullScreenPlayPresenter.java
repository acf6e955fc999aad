package fullscreenplay;

import app.image2.BasePresenter2;
import ui.BaseView;

/**
 * The full-screen player's presenter; the player itself is the view's.
 */
public class FullScreenPlayPresenter extends BasePresenter2 {

    private final FullScreenPlayView view;

    public FullScreenPlayPresenter(FullScreenPlayView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
