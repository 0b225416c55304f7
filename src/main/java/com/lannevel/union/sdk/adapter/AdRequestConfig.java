/*
 * Bundles the parameters of one ad request into a plain mutable object: slot id, preload flag, the
 * reward and full-screen listeners, the waterfall callback and two counters. create fills an
 * AdRequestBuilder, and build copies each builder field across, so the config holds the very same
 * counter and listener objects that the builder held.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

import java.util.concurrent.atomic.AtomicInteger;

public final class AdRequestConfig {

    public int adType;
    /**
     * Starts at zero when made by create; because build copies the reference, the builder and the
     * config share the same AtomicInteger.
     */
    public AtomicInteger loadCount;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public boolean isPreload;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public WaterfallCallback adInfo;
    public AtomicInteger showCount;
    public String slotId;

    /**
     * Makes fresh load and show counters at zero for each request. adType is never set here, so
     * every config from create carries the builder default of 1.
     */
    public static AdRequestConfig create(boolean preload, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                         UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener2, WaterfallCallback waterfallCallback,
                                         String slotId) {
        AdRequestBuilder builder = new AdRequestBuilder();
        builder.loadCount = new AtomicInteger(0);
        builder.showCount = new AtomicInteger(0);
        builder.rewardListener = listener;
        builder.fullScreenListener = listener2;
        builder.isPreload = preload;
        builder.adInfo = waterfallCallback;
        builder.slotId = slotId;
        return builder.build();
    }

    public static final class AdRequestBuilder {

        public int adType = 1;
        public AtomicInteger loadCount;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public boolean isPreload;
        public WaterfallCallback adInfo;
        public String slotId;
        public AtomicInteger showCount;

        public final AdRequestConfig build() {
            AdRequestConfig adRequestConfig = new AdRequestConfig();
            adRequestConfig.loadCount = this.loadCount;
            adRequestConfig.showCount = this.showCount;
            adRequestConfig.adType = this.adType;
            adRequestConfig.rewardListener = this.rewardListener;
            adRequestConfig.adInfo = this.adInfo;
            adRequestConfig.slotId = this.slotId;
            adRequestConfig.isPreload = this.isPreload;
            adRequestConfig.fullScreenListener = this.fullScreenListener;
            return adRequestConfig;
        }
    }
}
