package com.app.model;

import com.app.util.MLog;

/**
 * The app's runtime data, one instance.
 */
public class RuntimeData extends BaseRuntimeData {

    public static final RuntimeData instance = new RuntimeData();

    /**
     * How many of the app's activities are started; none means the app is in the background.
     */
    public int startedActivities;

    public static RuntimeData getInstance() {
        return instance;
    }

    public boolean isBack() {
        return startedActivities <= 0;
    }

    public void addStatisticalEvent(String event, String label) {
        MLog.i("statistic", event + " " + label);
    }
}
