/*
 * Thin wrappers over android.util.Log at debug and info level. log and d do the same thing, the
 * one-argument i uses the fixed tag "appbox", and a null message is logged as "null".
 */
package com.appbox.baseutils;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtil {

    private static final String TAG = "appbox";

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
