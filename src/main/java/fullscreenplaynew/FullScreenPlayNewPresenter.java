package fullscreenplaynew;

import app.image2.BasePresenter2;
import ui.BaseView;

/**
 * The full-screen player's presenter; the player itself is the view's.
 */
public class FullScreenPlayNewPresenter extends BasePresenter2 {

    private final FullScreenPlayNewView view;

    public FullScreenPlayNewPresenter(FullScreenPlayNewView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
