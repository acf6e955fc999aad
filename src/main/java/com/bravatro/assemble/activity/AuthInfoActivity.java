/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class AuthInfoActivity extends PlainActivity {
    public AuthInfoActivity() {
        super(R.string.title_auth_info);
    }
}
