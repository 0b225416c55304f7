package com.noah.api;

import android.app.Application;

/**
 * Stand-in for Noah's SDK entry (com.noah.*, see standin.AdStandIn for the shared rules; the ads
 * are NativeAd, SplashAd and RewardedVideoAd): init has nothing to set up here.
 */
public final class NoahSdk {

    public static void init(Application application, NoahSdkConfig sdkConfig, GlobalConfig globalConfig) {
    }
}
