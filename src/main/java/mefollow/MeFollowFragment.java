package mefollow;

import follow.FollowListFragment;

/**
 * The users one follows.
 */
public class MeFollowFragment extends FollowListFragment {

    @Override
    public boolean isFans() {
        return false;
    }
}
