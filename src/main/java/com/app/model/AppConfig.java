package com.app.model;

/**
 * The app's settings, read at start from the manifest's meta-data.
 */
public class AppConfig {

    public static class QQConfig {
        public String appid;
    }

    /**
     * Base URL of the app's server, e.g. http://127.0.0.1:8377.
     */
    public String serverUrl;

    public String buglyId;

    public String version_name;

    public String channel;

    /**
     * The payment SDKs on offer, comma-separated.
     */
    public String sdks;

    public QQConfig qqConfig = new QQConfig();

    public boolean debug;

    public boolean getDebug() {
        return debug;
    }
}
