package com.noah.api;

import android.app.Application;

/**
 * Stand-in for Noah's SDK entry (com.noah.*, see standin.AdStandIn for the shared rules; the ads
 * are NativeAd, SplashAd and RewardedVideoAd): init keeps the config.
 */
public final class NoahSdk {

    public static NoahSdkConfig config;

    public static void init(Application application, NoahSdkConfig sdkConfig, GlobalConfig globalConfig) {
        config = sdkConfig;
    }
}
