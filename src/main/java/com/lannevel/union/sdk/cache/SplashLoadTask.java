/*
 * Tries once to take a third-party bidding splash ad for a slot and hand it to the caller,
 * provided the splash has not timed out. The timeout flag is read again after picking. A success
 * clears the cache's pending splash handler work and marks loading done before the listener's
 * onLoad runs.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;

final class SplashLoadTask implements Runnable {

    final UnionSplashAd.UnionSplashAdListener listener;
    final long slotId;
    final UnionAdCacheManager cache;

    SplashLoadTask(UnionAdCacheManager cache, long slotId, UnionSplashAd.UnionSplashAdListener listener) {
        this.cache = cache;
        this.slotId = slotId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd unionSplashAd = ThirdBiddingAdPicker.getThirdBiddingSplashAd(slotId, cache.splashTimedOut);
            if (listener != null && unionSplashAd != null && !cache.splashTimedOut) {
                cache.splashHandler.removeCallbacksAndMessages(null);
                cache.onSplashLoaded();
                BLogger.d("UAD_LOG", "开屏加载成功返回");
                listener.onLoad(unionSplashAd);
            }
        } catch (Exception ignored) {

        }
    }
}
