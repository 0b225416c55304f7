/*
 * Describes a loaded full-screen ad of any network. It carries its AdInfo2, reports validity,
 * cache age, price and waterfall sort as strings, and is shown on an activity with
 * showFullScreenVideoAd. Its interaction listener receives show, click, playback, skip, reward and
 * close events, and its load listener receives either one ad or an error code and message.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.adapter.AdInfo2;

/**
 * A loaded full-screen video (or a feed, splash or interstitial ad shown full screen) of any network.
 */
public interface UnionFullScreenVideoAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    boolean isValid();

    String getCacheTime();

    String getId();

    String source();

    boolean isClose();

    String getCpm();

    boolean isApp();

    String getWfSort();

    void showFullScreenVideoAd(Activity activity);

    interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onWatchAgain();
    }

    interface UnionFullScreenVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionFullScreenVideoAd ad);
    }
}
