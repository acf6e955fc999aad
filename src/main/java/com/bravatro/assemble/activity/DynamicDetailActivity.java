/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class DynamicDetailActivity extends PlainActivity {
    public DynamicDetailActivity() {
        super(R.string.title_dynamic_detail);
    }
}
