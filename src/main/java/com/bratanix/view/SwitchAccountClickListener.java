/*
 * On a click of the switch-account control, it first reports a failure with code -20303 and then
 * hands off to the activity's switch-account handling.
 */
package com.bratanix.view;

import android.view.View;

final class SwitchAccountClickListener implements View.OnClickListener {
	public final ELoginActivity activity;

    public SwitchAccountClickListener(ELoginActivity activity) {
		this.activity = activity;
	}

    public final void onClick(View v) {
        ELoginActivity.notifyFailure(activity, "-20303", "点击切换账号", null);
        ELoginActivity.onSwitchAccount(activity);
    }
}
