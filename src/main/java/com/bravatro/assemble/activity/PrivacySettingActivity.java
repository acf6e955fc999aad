/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class PrivacySettingActivity extends PlainActivity {
    public PrivacySettingActivity() {
        super(R.string.title_privacy_setting);
    }
}
