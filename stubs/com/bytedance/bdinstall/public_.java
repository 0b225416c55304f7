/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) log helper: writes the
 * lines to Android's log.
 */
package com.bytedance.bdinstall;

import android.util.Log;

public final class public_ {

    private static final String TAG = "bdinstall";

    public static void ʻ(String msg) {
        Log.d(TAG, msg);
    }

    public static void ʼ(String msg) {
        Log.i(TAG, msg);
    }
}
