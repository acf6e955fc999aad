/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class CharmLevelActivity extends PlainActivity {
    public CharmLevelActivity() {
        super(R.string.title_charm_level);
    }
}
