/*
 * Stand-in for Meiqia's manager (Meiqia customer-service SDK, not served here). The chat service
 * cannot be had: the manager only knows whether the service was opened by a conversation screen and
 * closed again.
 */
package com.meiqia.core;

import android.content.Context;

public class MQManager {

    private static MQManager instance;

    private boolean serviceRunning;

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void openMeiqiaService() {
        serviceRunning = true;
    }

    public void closeMeiqiaService() {
        serviceRunning = false;
    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }
}
