/*
 * Passes its title string to PlainActivity, which shows only that title.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class NotificationSettingActivity extends PlainActivity {
    public NotificationSettingActivity() {
        super(R.string.title_notification_setting);
    }
}
