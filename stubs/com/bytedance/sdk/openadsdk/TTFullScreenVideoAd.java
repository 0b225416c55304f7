package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for Pangle's full-screen video ad. */
public interface TTFullScreenVideoAd extends TTAdBidding {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        /**
         * TTAds never calls this.
         */
        void onSkippedVideo();
    }
}
