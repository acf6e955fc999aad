/*
 * Connects the auth controller's state to the login page: start finishes the activity, stop posts
 * the finish handling to the activity's handler, and the active check reports the privacy box
 * state. All three catch every error, so the controller never sees an exception.
 */
package com.bratanix.view;

import com.g.bratanix.carrier.AuthController;

// 实现AuthStateCallback接口
final class LoginPageCallback implements AuthController.AuthStateCallback {
	public final ELoginActivity activity;
	
    public LoginPageCallback(ELoginActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public final void onStart() {
    	try {
            this.activity.finish();
        } catch (Throwable e) {}
    }
    
    @Override
    public final void onStop() {
    	try {
            // Posted rather than called directly, so the finish handling runs on the handler's
            // thread.
            ELoginActivity.getHandler(activity).post(new LoginFinishTask(this));
        } catch (Throwable e) {}
    }
    
    /**
     * return 隐私协议复选框是否已勾选，出错时返回false
     */
    @Override
    public final boolean isActive() {
        try {
            return ELoginActivity.getPrivacyCheckBox(this.activity).isChecked();
        } catch (Throwable e) {
            return false;
        }
    }
}
