/*
 * Keeps one context in a static field; getApplicationContext returns null until init has run.
 */
package com.g.is;

import android.content.Context;

/**
 * The report SDK's application context.
 */
public class CUtils {

    private static Context applicationContext;

    public static void init(Context context) {
        // Falls back to the given context itself.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
