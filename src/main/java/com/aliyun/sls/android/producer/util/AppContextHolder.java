/*
 * Holds one process-wide Context. setContext stores the application context (null clears it), and
 * getContext otherwise asks ActivityThreadHelper, trying again on later calls while that returns
 * null.
 */
package com.aliyun.sls.android.producer.util;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        // 未设置时通过 ActivityThread 获取
        context = ActivityThreadHelper.getApplication();
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context != null ? context.getApplicationContext() : null;
    }
}
