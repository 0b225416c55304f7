package com.ixtavio.cmn.an.log;

import android.util.Log;

/**
 * Error lines to Android's log.
 */
public class LogTool {

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
