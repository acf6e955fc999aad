/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class GroupMembersActivity extends PlainActivity {
    public GroupMembersActivity() {
        super(R.string.title_group_members);
    }
}
