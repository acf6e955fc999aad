/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class FriendsActivity extends PlainActivity {
    public FriendsActivity() {
        super(R.string.title_friends);
    }
}
