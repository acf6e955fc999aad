/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class FollowMeActivity extends PlainActivity {
    public FollowMeActivity() {
        super(R.string.title_follow_me);
    }
}
