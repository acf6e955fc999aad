package follow;

import ui.BaseView;

public interface FollowListView extends BaseView {

    /**
     * A page of users came; lastPage when there is no more.
     */
    void onUsersLoaded(boolean lastPage);
}
