/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class BlackListActivity extends PlainActivity {
    public BlackListActivity() {
        super(R.string.title_black_list);
    }
}
