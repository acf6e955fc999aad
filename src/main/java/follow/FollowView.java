package follow;

import ui.BaseView;

/**
 * The follow lists page's view.
 */
public interface FollowView extends BaseView {
}
