package followme;

import follow.FollowListFragment;

/**
 * One's fans: the users who follow one.
 */
public class FollowMeFragment extends FollowListFragment {

    @Override
    public boolean isFans() {
        return true;
    }
}
