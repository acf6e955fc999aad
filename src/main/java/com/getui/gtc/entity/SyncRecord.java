package com.getui.gtc.entity;

/**
 * One stored record: its id, device id, app id, a pending value, its text and its start time.
 */
public class SyncRecord {
    public int id;
    public String deviceId;
    public String appId;
    public String pendingValue;
    public String text;
    public long startTime;
}
