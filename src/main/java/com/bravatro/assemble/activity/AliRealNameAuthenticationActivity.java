/*
 * A PlainActivity whose only setting is its real-name authentication title string.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class AliRealNameAuthenticationActivity extends PlainActivity {
    public AliRealNameAuthenticationActivity() {
        super(R.string.title_ali_real_name_authentication);
    }
}
