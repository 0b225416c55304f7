package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's interstitial listener. */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onLpClosed();
}
