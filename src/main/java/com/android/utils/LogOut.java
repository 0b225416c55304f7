/*
 * Writes debug-level lines; a null message is logged as the text "null".
 */
package com.android.utils;

import android.util.Log;

public class LogOut {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
