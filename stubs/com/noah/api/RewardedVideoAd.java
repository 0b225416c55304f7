package com.noah.api;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Noah's reward video. A load answers with one ad; a show reports shown, video start,
 * a click when asked, video end, the reward and closed.
 */
public class RewardedVideoAd extends NoahAd {

    private final AdListener listener;

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);
    }

    private RewardedVideoAd(String slotKey, AdListener listener) {
        super(slotKey);
        this.listener = listener;
    }

    public static void getAd(Context context, String slotKey, AdListener listener) {
        AdStandIn.load(slotKey, () -> listener.onAdLoaded(new RewardedVideoAd(slotKey, listener)),
                () -> listener.onAdError(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    public void show() {
        shown = true;
        AdStandIn.play(() -> listener.onAdShown(this), () -> listener.onVideoStart(this), AdStandIn.click(() -> listener.onAdClicked(this)),
                AdStandIn.VIDEO, () -> listener.onVideoEnd(this), () -> listener.onRewarded(this), () -> listener.onAdClosed(this));
    }
}
