/*
 * Moves LogReporter.flushPendingLogs along one cached entry per request. Success deletes the sent
 * entry from the store before continuing; failure keeps it stored and just moves on to the rest of
 * the list.
 */
package com.g.bratanix.carrier;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.cache.model.CachedLog;

import java.util.List;

final class LogFlushCallback implements GyCallBack {
    public final CachedLog cachedLog;
    public final List pendingLogs;

    public LogFlushCallback(CachedLog cachedLog, List pendingLogs) {
        this.cachedLog = cachedLog;
        this.pendingLogs = pendingLogs;
    }

    @Override
    public final void onSuccess(GYResponse obj) {
        LogReporter.removeCachedLog(this.cachedLog);
        LogReporter.flushPendingLogs(this.pendingLogs);
    }

    @Override
    public final void onFailed(GYResponse obj) {
        LogReporter.flushPendingLogs(this.pendingLogs);
    }
}
