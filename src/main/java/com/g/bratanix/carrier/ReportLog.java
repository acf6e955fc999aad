/*
 * Holds one telemetry record, flattened into a pipe-separated line and sent as {"log": line}.
 * newDefault fills the app and device fields from SdkContext, DeviceUtil and GYManager, in order;
 * if one of them throws, the fields after it stay null and print as "null". create and
 * createEloginLog add the event fields, and only createEloginLog sets source.
 */
package com.g.bratanix.carrier;

import com.g.bratanix.GYManager;
import com.g.bratanix.applist.DeviceUtil;
import com.g.bratanix.base.SdkContext;

import org.json.JSONObject;

public final class ReportLog {
    public String source;
    private String appKey;
    private String deviceId;
    private String appPackage;
    private String platform;
    private String sdkVersion;
    private String token;
    private int operatorType;
    private int networkType;
    private boolean success;
    private String resultCode;
    private String resultMessage;
    private long timestamp;
    private String extra;

    /**
     * A success forces resultCode to "200" and ignores errorCode; for example, success true with
     * "-20200" stores "200". stage becomes resultMessage and extra carries the free-text message.
     * source stays null unless the caller sets it.
     */
    public static ReportLog create(String token, int operatorType, int networkType, boolean success, String errorCode, String stage, long timestamp, String extra) {
        ReportLog report = newDefault();
        report.token = token;
        report.operatorType = operatorType;
        report.networkType = networkType;
        report.success = success;
        if (success) {
            report.resultCode = "200";
        } else {
            report.resultCode = errorCode;
        }
        report.resultMessage = stage;
        report.timestamp = timestamp;
        report.extra = extra;
        return report;
    }

    private static ReportLog newDefault() {
        ReportLog report = new ReportLog();
        try {
            report.appKey = SdkContext.getAppKey();
            report.deviceId = DeviceUtil.getDeviceId(SdkContext.getContext());
            report.appPackage = SdkContext.getAppPackage();
            report.platform = "android";
            report.sdkVersion = GYManager.getInstance().getVersion();
        } catch (Throwable th) {
        }
        return report;
    }

    /**
     * Always writes the same 14 fields with 13 separators, in a fixed order that readers of the
     * line depend on. Values are appended as they are, with no escaping.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.appKey).append("|");
        sb.append(this.deviceId).append("|");
        sb.append(this.appPackage).append("|");
        sb.append(this.platform).append("|");
        sb.append(this.sdkVersion).append("|");
        sb.append(this.source).append("|");
        sb.append(this.token).append("|");
        sb.append(this.operatorType).append("|");
        sb.append(this.networkType).append("|");
        sb.append(this.success).append("|");
        sb.append(this.resultCode).append("|");
        sb.append(this.resultMessage).append("|");
        sb.append(this.timestamp).append("|");
        sb.append(this.extra);
        return sb.toString();
    }

    /**
     * Same as create, but tags the record with source "eLogin".
     */
    public static ReportLog createEloginLog(String token, int operatorType, int networkType, boolean success, String errorCode, String stage, long timestamp, String extra) {
        ReportLog report = create(token, operatorType, networkType, success, errorCode, stage, timestamp, extra);
        report.source = "eLogin";
        return report;
    }

    /**
     * If the put fails, the ignored exception leaves the result as an empty JSON object.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("log", toString());
        } catch (Throwable th) {
        }
        return json.toString();
    }
}
