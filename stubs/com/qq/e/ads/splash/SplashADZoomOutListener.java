package com.qq.e.ads.splash;

/** Stand-in for GDT's splash listener with zoom-out. */
public interface SplashADZoomOutListener extends SplashADListener {
    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();
}
