/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class TagActivity extends PlainActivity {
    public TagActivity() {
        super(R.string.title_tag);
    }
}
