/*
 * Holds one process-wide SharedPreferences file named after the app package, opened in private
 * mode by the first getInstance call; later contexts are ignored. getString locks on that object
 * and returns an empty string for missing keys.
 */
package com.lannevel.stat.boxtracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装类
 */
public class PrefsCache {

    private static PrefsCache instance;
    private static SharedPreferences prefs;

    public static synchronized PrefsCache getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsCache(context);
        }
        return instance;
    }

    private PrefsCache(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        synchronized (prefs) {
            return prefs.getString(key, "");
        }
    }

}
