/*
 * Stand-in for the vendor log SDK's facade (not served here): debug mode is on when logcat's
 * "Logger" tag is loggable at debug level.
 */
package com.oplus.log;

import android.util.Log;

public class Logger {
    public static boolean isDebug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }
}
