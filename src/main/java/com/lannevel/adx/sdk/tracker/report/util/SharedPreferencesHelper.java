/*
 * Keeps one process-wide wrapper around the private "d_data" preferences file and offers typed
 * reads and writes on it. getInstance binds the wrapper to an application context and builds a new
 * one only when none exists or a different application context arrives. Writes go through apply,
 * so a get right after a put already sees the new value while the disk write happens in the
 * background.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reporting SDK's preferences file "d_data" (the log service token "report_sdk_sls_config",
 * which the app's report engine reads there too, and other small values).
 */
public final class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    private final Context app;
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("d_data", Context.MODE_PRIVATE);
    }

    /** One helper per application. */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        // The application context is used so the static instance never holds on to an activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new SharedPreferencesHelper(app);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
