package com.heytap.msp.mobad.api.listener;

/** Stand-in for OPPO's reward video listener. */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String message);

    void onAdFailed(String message);

    void onAdClick(long playTime);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long playTime);

    void onVideoPlayError(String message);

    void onReward(Object... args);

    void onLandingPageOpen();

    void onLandingPageClose();
}
