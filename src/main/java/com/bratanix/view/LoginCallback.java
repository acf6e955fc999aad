package com.bratanix.view;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;

/**
 * Callback whose success and failure handlers only call toString on the response.
 */
final class LoginCallback implements GyCallBack {
	public final ELoginActivity activity;

    public LoginCallback(ELoginActivity activity) {
		this.activity = activity;
	}

	public final void onFailed(GYResponse response) {
        response.toString();
    }

	public final void onSuccess(GYResponse response) {
        response.toString();
    }
}
