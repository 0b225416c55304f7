package com.kwad.sdk.api;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Kuaishou's SDK entry (com.kwad.sdk.*, see standin.AdStandIn for the shared rules;
 * the ads themselves are in KsAds): init keeps the config, start reports success to the config's
 * start callback on the main looper.
 */
public final class KsAdSDK {

    private static SdkConfig config;
    private static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        loadManager = new KsAds.Loader();
    }

    public static void start() {
        KsInitCallback callback = config == null ? null : config.startCallback;
        if (callback != null) AdStandIn.post(callback::onSuccess);
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
