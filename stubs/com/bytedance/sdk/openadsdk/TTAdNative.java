package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for Pangle's ad loader and its load listeners (implemented by TTAds.Loader). */
public interface TTAdNative {

    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener);

    void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener);

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    /**
     * TTAds.Loader ignores the timeout and reports render success right after load success.
     */
    void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout);

    interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface DrawFeedAdListener {
        void onError(int code, String msg);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    /**
     * No load method here takes this listener.
     */
    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
