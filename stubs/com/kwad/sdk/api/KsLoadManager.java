package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for Kuaishou's ad loader and its load listeners (implemented by KsAds.Loader). */
public interface KsLoadManager {

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }
}
