package com.app.model;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.Location;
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

    /**
     * The activity in front when it is one of the app's CoreActivity screens, else null.
     */
    public CoreActivity getCurrentCoreActivity() {
        return getCurrentActivity() instanceof CoreActivity ? (CoreActivity) getCurrentActivity() : null;
    }

    public boolean isBack() {
        return startedActivities <= 0;
    }

    /**
     * The last location the host gave, or null.
     */
    public Location location;

    public void updateLocation(Location location) {
        this.location = location;
    }

    public void addStatisticalEvent(String event, String label) {
        MLog.i("statistic", event + " " + label);
    }
}
