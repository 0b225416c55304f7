/*
 * Stand-in for the vendor log SDK's settings (not served here): the application context whose crash
 * and network events the log manager collects (none without one).
 */
package com.oplus.log.core;

import android.content.Context;

public class LogConfig {
    public final Context context;

    public LogConfig(Context context) {
        this.context = context;
    }
}
