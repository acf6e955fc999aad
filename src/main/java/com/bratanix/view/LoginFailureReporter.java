/*
 * Callback that, on failure, stores the current time under the given key in the cache's record
 * store; success does nothing. Errors while saving are ignored, so the callback never throws.
 */
package com.bratanix.view;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.cache.CacheManager;

final class LoginFailureReporter implements GyCallBack {
	public final ELoginActivity activity;
	public final String key;

    public LoginFailureReporter(ELoginActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}
    
    public final void onFailed(GYResponse head) {
        try {
            CacheManager.getInstance().getRecordStore().saveTime(this.key, System.currentTimeMillis());
        } catch (Throwable ignored) {}
    }

	public final void onSuccess(GYResponse head) { }
}
