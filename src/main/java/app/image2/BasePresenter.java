package app.image2;

import ui.BaseView;

/**
 * Base of the presenters: the view they drive and their lifecycle.
 */
public class BasePresenter {

    public BaseView getView() {
        return null;
    }

    public void onResume() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
        onDetach();
    }
}
