/*
 * Wraps Android logging behind a process-wide debug switch that starts off and can only be turned
 * on, so debug and info lines appear only after enableDebug while errors always print.
 */
package com.oplus.instant.router.util;

import android.util.Log;

public class Logger {
    private static boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void debug(String TAG, String msg) {
        if(debugEnabled){
            Log.d(TAG, msg);
        }
    }

    // Logs the throwable at debug level (full stack trace only in debug mode), then always writes an error line
    public static void logThrowableWithMessage(String TAG, String msg, Throwable throwable) {
        String throwMsg;
        // A null throwable still yields an error line, with a fixed placeholder after the message.
        if (throwable == null) {
            throwMsg = "throwable is null";
        } else {
            if (debugEnabled) {
                throwMsg = msg + "##Throwable##" + Log.getStackTraceString(throwable);
            } else {
                throwMsg = msg + throwable.getMessage();
            }
            Log.d(TAG, throwMsg);
            // The error line reuses only the throwable's message, so the stack trace reaches debug
            // output alone.
            throwMsg = throwable.getMessage();
        }
        error(TAG, msg + throwMsg);
    }

    public static void logThrowable(String TAG, Throwable throwable) {
        logThrowableWithMessage(TAG, "", throwable);
    }

    public static void info(String TAG, String msg) {
        if(debugEnabled){
            Log.i(TAG, msg);
        }

    }

    public static void error(String TAG, String msg) {
        Log.e(TAG, msg);
    }

}
