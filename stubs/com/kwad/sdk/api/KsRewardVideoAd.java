package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

/** Stand-in for Kuaishou's reward video ad. */
public interface KsRewardVideoAd extends KsBiddingAd {

    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
