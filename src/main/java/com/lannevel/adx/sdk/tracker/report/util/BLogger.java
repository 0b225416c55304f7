/*
 * Routes SDK log lines to android.util.Log and writes them only while AdTool reports debug mode.
 * The d and e methods can force a line out anyway; i has no force option.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;

/**
 * The SDK's log: written while the SDK runs in debug mode, or always when {@code force} is set.
 */
public final class BLogger {
    private BLogger() {
    }

    private static boolean on(boolean force) {
        // force is checked first, so a forced line never asks AdTool for its debug state.
        return force || AdTool.getAdTool().isDebug();
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean force) {
        if (on(force)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean force) {
        if (on(force)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (on(false)) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
