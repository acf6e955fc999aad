/*
 * Handles a click on the login page's close control by reporting a user cancel and then finishing
 * the activity.
 */
package com.bratanix.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	public final ELoginActivity activity;

    public CloseClickListener(ELoginActivity activity) {
		this.activity = activity;
	}
	
    public final void onClick(View v) {
    	/* 用户取消登录 */
    	ELoginActivity.notifyLoginCancel(this.activity);
        activity.finish();
    }
}
