package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for Pangle's splash ad and its listeners. */
public interface CSJSplashAd extends TTAdBidding {

    View getSplashView();

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /**
     * No setter here takes this listener or the click-eye listener, so neither is ever called.
     */
    interface SplashCardListener {
        void onSplashCardReadyToShow(CSJSplashAd ad);

        void onSplashCardClick();

        void onSplashCardClose();
    }

    interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
