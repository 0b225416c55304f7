package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's splash listener. */
public interface SplashInteractionListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdExposed();

    void onAdClick();

    void onAdDismissed();

    void onAdSkip();

    void onLpClosed();
}
