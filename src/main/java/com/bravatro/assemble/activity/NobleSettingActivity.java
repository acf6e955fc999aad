/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class NobleSettingActivity extends PlainActivity {
    public NobleSettingActivity() {
        super(R.string.title_noble_setting);
    }
}
