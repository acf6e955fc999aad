/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class DynamicNotifyActivity extends PlainActivity {
    public DynamicNotifyActivity() {
        super(R.string.title_dynamic_notify);
    }
}
