/*
 * Runnable that calls the activity's login-finished handler, so that call can be posted to a
 * handler.
 */
package com.bratanix.view;

final class LoginFinishTask implements Runnable {
	public final LoginPageCallback holder;

    public LoginFinishTask(LoginPageCallback holder) {
		this.holder = holder;
	}
    
    public final void run() {
        ELoginActivity.onLoginFinished(holder.activity);
    }
}
