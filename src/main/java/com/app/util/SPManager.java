/*
 * Reads and writes the app's settings in one private SharedPreferences file through a single
 * shared instance. Each call fetches the preferences again from the RuntimeData context, so that
 * context must be set before any use. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPManager {
    /**
     * LocalManageUtil opens the same file by this name, so the language choice is stored beside
     * these settings.
     */
    public static final String NAME = "app_settings";

    private static final SPManager instance = new SPManager();

    public static SPManager getInstance() {
        return instance;
    }

    public SharedPreferences preferences() {
        return RuntimeData.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string here, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
