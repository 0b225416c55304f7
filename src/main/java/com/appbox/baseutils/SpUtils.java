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

    /** Reads a value of the default's type (Boolean, String, Integer or Long). */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences prefs = prefs();
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defValue));
        }
        return (T) prefs.getString(key, defValue == null ? null : defValue.toString());
    }

    /** Stores a Boolean, Integer, Long, or any other value as its text. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
