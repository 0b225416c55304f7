package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Pangle's reward video ad. */
public interface TTRewardVideoAd extends TTAdBidding {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        /**
         * TTAds calls neither this nor onSkippedVideo.
         */
        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean verify, int rewardType, Bundle extraInfo);
    }

    /**
     * Nothing in TTAds uses this controller.
     */
    interface RewardAdPlayAgainController {
        interface Callback {
            void onConditionReturn(Bundle condition);
        }
    }
}
