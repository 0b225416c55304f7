package com.oplus.instant.router.util;

import android.content.Context;

import com.oplus.instant.router.bridge.RouterBridge;

public class RouterDispatcher {

    /**
     * The encoded params are passed to the bridge as they are, and its result is returned
     * unchanged.
     */
    public static String routeByVersion(Context context, String category, String encodedParams) {
        // Versions from 40100 on take the current route, older ones the legacy route
        int versionCode = VersionInfo.getVersionCode(context);
        // Exactly 40100 takes the current route.
        if (versionCode >= 40100) {
            return RouterBridge.routeCurrent(category, encodedParams);
        } else {
            return RouterBridge.routeLegacy(category, encodedParams);
        }
    }

}
