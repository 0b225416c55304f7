package com.lannevel.union.sdk.cache2;

import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The banner caches, by slot id: the bidding banners (sorted, the first N marked to keep) and the
 * waterfall banners that the banner preload fills (UnionAdCacheManager.preloadBannerWf).
 */
public final class BannerPreloader {
    public static final Map<Long, List<UnionBannerAd>> biddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionBannerAd>> waterfallCache = new ConcurrentHashMap<>();

    private BannerPreloader() {
    }
}
