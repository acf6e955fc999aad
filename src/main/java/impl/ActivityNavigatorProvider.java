package impl;

import app.service.ActivityNavigator;

/**
 * Hands out the app's navigator, which the Application registers at start.
 */
public class ActivityNavigatorProvider {
    public static ActivityNavigator instance;

    public static void register(ActivityNavigator navigator) {
        instance = navigator;
    }

    public static ActivityNavigator get() {
        return instance;
    }
}
