/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class MySettingActivity extends PlainActivity {
    public MySettingActivity() {
        super(R.string.title_my_setting);
    }
}
