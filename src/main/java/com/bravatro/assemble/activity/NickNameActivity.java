/*
 * Passes its title to TextEditActivity, which edits and returns one text.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class NickNameActivity extends TextEditActivity {
    public NickNameActivity() {
        super(R.string.title_nick_name);
    }
}
