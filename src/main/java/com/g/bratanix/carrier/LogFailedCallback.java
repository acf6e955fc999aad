/*
 * Send callback from LogReporter.reportLog: when a log fails to send, its JSON is saved to the
 * cache's log store with the current time. Success does nothing, and save errors are ignored.
 */
package com.g.bratanix.carrier;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.cache.CacheManager;

final class LogFailedCallback implements GyCallBack {
    public final ReportLog log;

    public LogFailedCallback(ReportLog log) {
        this.log = log;
    }

    @Override
    public final void onSuccess(GYResponse obj) {
    }

    @Override
    public final void onFailed(GYResponse obj) {
        try {
            CacheManager.getInstance().getLogStore().save(this.log.toJson(), System.currentTimeMillis());
        } catch (Throwable th) {
        }
    }
}
