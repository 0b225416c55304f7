/*
 * Stand-in for Meiqia's configuration (Meiqia SDK, not served here): the lifecycle callback that the
 * conversation screen reports to.
 */
package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

public class MQConfig {

    private static MQActivityLifecycleCallback activityLifecycleCallback;

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
