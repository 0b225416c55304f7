/*
 * Receives splash results for the waterfall cache and keeps a per-slot list of loaded splash ads
 * in the manager's static splashAdCache. Each load either starts a one-element list or appends to
 * the existing one. The whole list is then sorted with ComparatorSort. Errors and timeouts are
 * only logged, and zoom-out is reported as unsupported, with an empty handler.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开屏缓存监听器
 */
final class SplashCacheListener implements UnionSplashAd.UnionSplashAdListener {
    final UnionAdCacheManager biddingCache;
    final UnionAdSlot slot;

    SplashCacheListener(UnionAdCacheManager biddingCache, UnionAdSlot slot) {
        this.biddingCache = biddingCache;
        this.slot = slot;
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public void onZoomOut() {
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_SPLASH_LOG", "缓存开屏瀑布流广告失败 " + code + " : " + message);
    }

    @Override
    public void onLoad(UnionSplashAd unionSplashAd) {
        if (!UnionAdCacheManager.splashAdCache.containsKey(slot.getSlotId())) {
            List<UnionSplashAd> unionSplashAdList = new ArrayList<>();
            unionSplashAdList.add(unionSplashAd);
            UnionAdCacheManager.splashAdCache.put(slot.getSlotId(), unionSplashAdList);
        } else {
            UnionAdCacheManager.splashAdCache.get(slot.getSlotId()).add(unionSplashAd);
        }
        // Sorting after either branch keeps earlier cached splash ads ordered together with the
        // new one.
        Collections.sort(UnionAdCacheManager.splashAdCache.get(slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_SPLASH_LOG", "缓存开屏瀑布流广告成功 size = " + UnionAdCacheManager.splashAdCache.get(slot.getSlotId()).size());
    }

    @Override
    public void onTimeout() {
        BLogger.e("UAD_SPLASH_LOG", "缓存开屏瀑布流广告超时");
    }
}
