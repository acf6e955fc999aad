/*
 * Holds a plugin's name and URL as two plain fields with no checks, so either stays null until its
 * setter runs.
 */
package com.app.plugin;

/**
 * A plugin that the client config names.
 */
public class PluginB {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
