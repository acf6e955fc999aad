package follow;

import app.image2.BasePresenter2;
import ui.BaseView;

/**
 * The follow lists page's presenter; each list loads through its own FollowListPresenter.
 */
public class FollowPresenter extends BasePresenter2 {

    public FollowView view;

    public FollowPresenter(FollowView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
