/*
 * Builds ReportLog records for SDK events and sends each as JSON through RequestDispatcher, with
 * LogFailedCallback saving any that fail to the cache log store. flushPendingLogs resends cached
 * entries one at a time, each send's callback starting the next. Every method swallows all
 * exceptions, so logging never throws into its caller.
 */
package com.g.bratanix.carrier;

import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.cache.model.CachedLog;
import com.g.bratanix.http.RequestDispatcher;

import java.util.List;
import java.util.Objects;

public final class LogReporter {
    public static volatile boolean debugMode = false;

    /**
     * Records an event outside a login flow: empty token, operator and network 0, success false,
     * so resultCode is always the given code; source is the caller's trigger string.
     */
    public static void logEvent(Object resultCode, String message, String source) {
        try {
            ReportLog log = ReportLog.create("", 0, 0, false, String.valueOf(resultCode), "", System.currentTimeMillis(), message);
            log.source = source;
            reportLog(log);
        } catch (Throwable th) {
        }
    }

    /**
     * Reads operatorType and networkType from the AuthController singleton at call time, so they
     * reflect its most recent check; the log's source is "eLogin".
     */
    public static void logWithStatus(boolean success, Object resultCode, String stage, String message) {
        try {
            reportLog(ReportLog.createEloginLog(OperatorHelper.getToken(AuthController.getInstance().operatorType), AuthController.getInstance().operatorType, AuthController.getInstance().networkType, success, String.valueOf(resultCode), stage, System.currentTimeMillis(), message));
        } catch (Throwable th) {
        }
    }

    /**
     * Same fields as logWithStatus, but built with create and tagged with source "preLogin".
     */
    public static void logPreLogin(boolean success, Object resultCode, String stage, String message) {
        try {
            ReportLog log = ReportLog.create(OperatorHelper.getToken(AuthController.getInstance().operatorType), AuthController.getInstance().operatorType, AuthController.getInstance().networkType, success, String.valueOf(resultCode), stage, System.currentTimeMillis(), message);
            log.source = "preLogin";
            reportLog(log);
        } catch (Throwable th) {
        }
    }

    public static void reportLog(ReportLog log) {
        try {
            Objects.toString(log);
            RequestDispatcher.getInstance().send(log.toJson(), new LogFailedCallback(log));
        } catch (Throwable th) {
        }
    }

    /**
     * Consumes the list from the front, so the caller's list is changed. Only one entry is in
     * flight at a time, because the next send starts from LogFlushCallback. Example: with
     * createTime 1000 and maxAge 500, at time 1600 the entry is past 1500, so it is deleted and
     * the next one is tried straight away. Each expired entry in a row adds one level of
     * recursion.
     */
    public static void flushPendingLogs(List<CachedLog> pendingLogs) {
        try {
            if (pendingLogs != null) {
                if (!pendingLogs.isEmpty()) {
                    pendingLogs.size();

                    CachedLog entry = pendingLogs.remove(0);
                    // Expired entries are dropped without being sent.
                    if (System.currentTimeMillis() > entry.createTime + CachedLog.maxAge) {
                        removeCachedLog(entry);
                        flushPendingLogs(pendingLogs);
                        return;
                    }

                    RequestDispatcher.getInstance().send(entry.content, new LogFlushCallback(entry, pendingLogs));
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Deletes the stored copy by its id; failures are ignored, so the entry may stay in the store.
     */
    public static void removeCachedLog(CachedLog entry) {
        try {
            CacheManager.getInstance().getLogStore().delete(entry.id);
        } catch (Throwable th) {
        }
    }
}
