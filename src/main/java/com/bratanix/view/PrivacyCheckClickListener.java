/*
 * Passes the privacy checkbox's state to the auth controller after each click; any error is
 * swallowed.
 */
package com.bratanix.view;

import android.view.View;

import com.g.bratanix.carrier.AuthController;

final class PrivacyCheckClickListener implements View.OnClickListener {
	public final ELoginActivity activity;

    public PrivacyCheckClickListener(ELoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
        try {
            /* 把用户当前的勾选状态通知出去 */
            AuthController.getInstance().onPrivacyCheckBoxClick(ELoginActivity.getPrivacyCheckBox(this.activity).isChecked());
        } catch (Throwable ignored) {}
    }
}
