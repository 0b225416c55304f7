/*
 * A Runnable that takes the head entry from a waterfall list shared with other tasks and
 * dispatches it through AdFetchDispatcher by its video ad type. Reading and removing the head both
 * happen under a lock on the cache manager, so tasks sharing the list take different entries. The
 * remaining list, the barrier and the executor go into a backup object stored as config.adInfo,
 * which travels with the request to the loader. Exceptions are caught and logged.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.fallback.WaterfallFullScreenVideoAdBackup;
import com.lannevel.union.sdk.fallback.WaterfallRewardVideoBackup;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 瀑布流广告请求任务
 */
final  class WfRewardVideoFetchTask implements Runnable {
    final UnionAdCacheManager cacheManager;
    final UnionAdSlot slot;
    /**
     * A raw list shared with sibling tasks and the backup object; each run removes its first
     * element.
     */
    final List list;
    final AtomicInteger showCount;
    final AtomicInteger loadCount;
    final boolean isPreload;
    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    final CyclicBarrier barrier;
    final ExecutorService executor;

    WfRewardVideoFetchTask(UnionAdCacheManager cacheManager, UnionAdSlot slot, List list, AtomicInteger loadCount,AtomicInteger showCount,
                           UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                           UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, CyclicBarrier barrier, ExecutorService executor) {
        this.cacheManager = cacheManager;
        this.slot = slot;
        this.list = list;
        this.showCount =showCount;
        this.loadCount =loadCount;
        // isPreload is fixed to true whatever the caller intends; the constructor takes no flag
        // for it.
        this.isPreload = true;
        this.fullScreenListener = fullScreenListener;
        this.rewardListener = rewardListener;
        this.barrier = barrier;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // The template slot is cloned, so the fields this task and the dispatcher write stay
            // off the shared slot.
            UnionAdSlot slot = this.slot.clone();
            AdTypeInfo typeInfo = null;
            // Converting and removing the head under one lock keeps two tasks from reading the
            // same entry. When conversion yields null, the task returns without dispatching
            // anything.
            synchronized (this.cacheManager) {
                typeInfo = UnionAdCacheManager.toAdTypeInfo(list);

                if (typeInfo == null) {
                    return;
                }
                String TAG = "UAD_LOG";
                String adType = "";
                // The checks pick only the log tag and label. A retry count above zero wins first,
                // unless the slot is an other-AD slot; then bidding, high-price and other-AD
                // follow in that order.
                if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                    adType = "请求重试场景广告 ";
                } else if (slot.isBidding()) {
                    adType = "请求bidding场景广告 ";
                } else if (slot.isHigh()) {
                    adType = "请求高价场景广告 ";
                } else if (slot.isOtherAD()) {
                    adType = "请求06场景广告 ";
                    TAG = "UAD_THIRD";
                } else {
                    TAG = "UAD_WF_LOG";
                    adType = "请求00、02场景广告 size=" + list.size();
                }
                BLogger.e(TAG, slot.getSlotId() + " " + adType + " unitId=" + typeInfo.getUnitId());
                // The head is removed while still locked, so the next task reads the following
                // entry.
                list.remove(0);
                slot.setWf_switch("1");
            }

            BLogger.e("UAD_LOG", "线程"+Thread.currentThread().getName()+":"+Thread.currentThread().getName()+"执行第1步。");
            BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频wfSoList.unitid= " + typeInfo.getUnitId() + " vadType" + typeInfo.getVideoAdType());
            // The load and show counters are the shared instances passed in, so every task built
            // with them updates the same counts.
            AdRequestConfig.AdRequestBuilder builder = new AdRequestConfig.AdRequestBuilder();
            builder.loadCount = loadCount;
            builder.showCount = showCount;
            builder.isPreload = isPreload;
            builder.fullScreenListener = this.fullScreenListener;
            builder.rewardListener = this.rewardListener;

            AdRequestConfig config = builder.build();

            // "fs" and "drw" both take the full-screen path, "frw" takes feed, "srw" takes splash,
            // and any other value, null included, takes the reward path.
            if ("fs".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏视频 ");
                // The backup is attached before dispatch so the loader receives it through
                // config.adInfo, along with the shrunken list.
                config.adInfo = new WaterfallFullScreenVideoAdBackup(slot, config, list, barrier, executor);
                AdFetchDispatcher.fetchFullScreenVideoAd(slot, config, typeInfo);
            } else if ("drw".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏draw视频 ");
                config.adInfo = new WaterfallFullScreenVideoAdBackup(slot, config, list, barrier, executor);//传入回调对象并当成回调对象处理
                AdFetchDispatcher.fetchFullScreenVideoAd(slot, config, typeInfo);
            } else if ("frw".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_FEED_LOG", "请求瀑布流全屏feed视频 ");
                config.adInfo = new WaterfallFullScreenVideoAdBackup(slot, config, list, barrier, executor);//传入回调对象并当成回调对象处理
                AdFetchDispatcher.fetchFeedVideoAd(slot, config, typeInfo);
            } else if ("srw".equalsIgnoreCase(typeInfo.getVideoAdType())) {
                BLogger.e("UAD_SPLASH_LOG", "请求瀑布流全屏开屏视频 ");
                config.adInfo = new WaterfallFullScreenVideoAdBackup(slot, config, list, barrier, executor);//传入回调对象并当成回调对象处理
                AdFetchDispatcher.fetchSplashVideoAd(slot, config, typeInfo);
            } else {
                BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频 ");
                config.adInfo = new WaterfallRewardVideoBackup(slot, config, list, barrier, executor);
                AdFetchDispatcher.fetchRewardVideoAd(slot, config, typeInfo);
            }
            BLogger.e("UAD_WF_LOG", "线程"+Thread.currentThread().getName()+":"+slot.getSlotId()+"执行第2步。");

        } catch (Exception e) {
            // Failures are only logged, so a broken entry does not stop the executor thread.
            BLogger.e("UAD_LOG", "fetchWfRewardVideoAd error:" + e.getMessage());
        }
    }
}
