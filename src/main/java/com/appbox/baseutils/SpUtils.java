package com.appbox.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (one preferences file), for flags such as the privacy consent
 * is_first_enter, cached config and cached events.
 */
public class SpUtils {

    public static final String FILE_NAME = "app_sp";

    private static SharedPreferences prefs() {
        return SdkInitHelper.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Reads a Boolean, or any other value as text. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defValue));
        }
        return (T) getString(key, defValue == null ? null : defValue.toString());
    }

    /** Stores a Boolean, or any other value as its text. */
    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
    }
}
