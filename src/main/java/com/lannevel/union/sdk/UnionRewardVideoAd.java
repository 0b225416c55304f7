package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.adapter.AdInfo2;

/**
 * A loaded reward video of any network, as the caches keep it and the app shows it.
 */
public interface UnionRewardVideoAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    UnionRewardAdInteractionListener getAdInteractionListener();

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    boolean isValid();

    /** 1 for the first view, 2 when shown again after the feed dialog. */
    int getAdIndex();

    String getCacheTime();

    String getId();

    String source();

    boolean isClose();

    String getCpm();

    boolean isApp();

    int getProType();

    String getWfSort();

    void showRewardVideoAd(Activity activity);

    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        /** adIndex as {@link UnionRewardVideoAd#getAdIndex()}. */
        void onRewardVerify(boolean rewardVerify, int adIndex, int rewardAmount, String rewardName);

        void onWatchAgain();
    }

    interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }
}
