/*
 * A PlainActivity whose only setting is the user policy title string.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class UserPolicyActivity extends PlainActivity {
    public UserPolicyActivity() {
        super(R.string.title_user_policy);
    }
}
