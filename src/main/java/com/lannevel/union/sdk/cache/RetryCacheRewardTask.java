/*
 * Retries the reward-video waterfall for one slot, guarded by two static per-slot maps on the
 * cache manager. requestingMap acts as a busy flag, and retryCountMap caps attempts at maxRetry. A
 * run proceeds only when the final waterfall list exists and its first entry has a unit id. It
 * then raises the flag, bumps the count, tags the slot with it, builds the retry list and calls
 * retryRewardWithFallback with a reward listener and a full-screen listener. Each callback lowers
 * the flag and reports the slot, and normally passes "-1" on error or the loaded ad's wfSort on
 * success to handleRetryWfResult.
 */
package com.lannevel.union.sdk.cache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 重试任务类
 */
final class RetryCacheRewardTask implements Runnable {
    final UnionAdCacheManager biddingCache;
    final UnionAdSlot slot;
    /**
     * The two maps are keyed by this field, while the caches and the WaterfallOffsets calls use
     * slot.getSlotId().
     */
    final long slotId;
    final int maxRetry;

    RetryCacheRewardTask(UnionAdCacheManager biddingCache, UnionAdSlot slot, long slotId, int maxRetry) {
        this.biddingCache = biddingCache;
        this.slot = slot;
        this.slotId = slotId;
        this.maxRetry = maxRetry;
    }

    @Override
    public final void run() {
        List<AdSetting.Data.As.Wf.So> wfSoList = WaterfallOffsets.getFinalWfSoList(slot.getSlotId()); // 获取瀑布流信息列表
        // The list counts as usable only when it is non-null and non-empty and its first entry has
        // a non-empty getSi. Otherwise run does nothing and leaves both counters untouched.
        boolean isWfList = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());

        if (isWfList) {
            // 防止重复执行
            if (UnionAdCacheManager.requestingMap.containsKey(slotId) && UnionAdCacheManager.requestingMap.get(slotId) != null && UnionAdCacheManager.requestingMap.get(slotId)) {
                BLogger.d("UAD_WF_RETRY_LOG", "重试请求正在执行，return");
                return;
            }
            // 如果重试次数>=最大重试，不再执行重试逻辑
            if (UnionAdCacheManager.retryCountMap.containsKey(slotId) && UnionAdCacheManager.retryCountMap.get(slotId) != null && UnionAdCacheManager.retryCountMap.get(slotId) >= maxRetry) {
                BLogger.d("UAD_WF_RETRY_LOG", slotId + "重试请求次数超过" + maxRetry + ", return");
                return;
            }
            // 执行重试
            UnionAdCacheManager.requestingMap.put(slotId, true);
            // The first retry stores 1 and later ones add one to the stored value; setRty_cn then
            // copies that count onto the slot.
            UnionAdCacheManager.retryCountMap.put(slotId, !UnionAdCacheManager.retryCountMap.containsKey(slotId) ? 1 : UnionAdCacheManager.retryCountMap.get(slotId) + 1);
            slot.setRty_cn(UnionAdCacheManager.retryCountMap.get(slotId)); // 设置重试次数
            CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = WaterfallOffsets.handleWfRetryMap(slot.getSlotId(), wfSoList); // 初始化重试列表
            BLogger.d("UAD_WF_RETRY_LOG", "重试 slotId=" + slot.getSlotId() + " 重试次数=" + UnionAdCacheManager.retryCountMap.get(slotId) + " wfList.size= " + wfList.size());
            UnionAdCacheManager.retryRewardWithFallback(biddingCache, wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() { // 执行瀑布流，激励视频
                @Override
                public void onError(int i, String s) {
                    UnionAdCacheManager.requestingMap.put(slotId, false);
                    BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotId + " 第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 缓存激励视频失败: " + s);
                    AdReporter.reportRealSlotUnion(slot);
                    UnionAdCacheManager.handleRetryWfResult(biddingCache, slot.getSlotId(), "-1");
                }

                @Override
                public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                    try {
                        UnionAdCacheManager.requestingMap.put(slotId, false);
                        AdReporter.reportRealSlotUnion(slot);
                        BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 重试 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " wfSort=" + unionRewardVideoAd.getWfSort() + " unitId=" + unionRewardVideoAd.getAdInfo().unitId);
                        // This branch does not write to rewardVideoCache; it only reads the slot's
                        // list size from it.
                        BLogger.d("UAD_WF_RETRY_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试成功 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.rewardVideoCache.get(slot.getSlotId()).size());
                        UnionAdCacheManager.handleRetryWfResult(biddingCache, slot.getSlotId(), unionRewardVideoAd.getWfSort());
                    } catch (Exception e) {
                        BLogger.e("UAD_WF_RETRY_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 激励视频缓存异常: " + e.getMessage());
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    UnionAdCacheManager.requestingMap.put(slotId, false);
                    BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotId + " 第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 缓存全屏视频失败: " + s);
                    AdReporter.reportRealSlotUnion(slot);
                    UnionAdCacheManager.handleRetryWfResult(biddingCache, slot.getSlotId(), "-1");
                }

                @Override
                public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                    try {
                        UnionAdCacheManager.requestingMap.put(slotId, false);
                        AdReporter.reportRealSlotUnion(slot);
                        BLogger.e("UAD_WF_RETRY_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 缓存全屏视频成功 cpm=" + unionFullScreenVideoAd.getCpm());
                        // Full-screen ads are cached by this callback itself. They are appended
                        // and re-sorted with FullComparatorSort when the slot has a list;
                        // otherwise they go into a new one-element list that needs no sort.
                        if (UnionAdCacheManager.fullScreenVideoCache.containsKey(slot.getSlotId())) {
                            UnionAdCacheManager.fullScreenVideoCache.get(slot.getSlotId()).add(unionFullScreenVideoAd);
                            Collections.sort(UnionAdCacheManager.fullScreenVideoCache.get(slot.getSlotId()), new FullComparatorSort());
                        } else {
                            List<UnionFullScreenVideoAd> unionFullScreenVideoAdList = new ArrayList<>();
                            unionFullScreenVideoAdList.add(unionFullScreenVideoAd);
                            UnionAdCacheManager.fullScreenVideoCache.put(slot.getSlotId(), unionFullScreenVideoAdList);
                        }
                        BLogger.d("UAD_WF_RETRY_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.fullScreenVideoCache.get(slot.getSlotId()).size());
                        UnionAdCacheManager.handleRetryWfResult(biddingCache, slot.getSlotId(), unionFullScreenVideoAd.getWfSort());
                        // wfSoList here is the list captured at the start of run, not the retry
                        // list built by handleWfRetryMap.
                        BLogger.d("UAD_WF_RETRY_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 wfSoList.size= " + wfSoList.size());
                    } catch (Exception e) {
                        BLogger.e("UAD_WF_RETRY_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slotId) + "次重试 全屏视频缓存异常: " + e.getMessage());
                    }
                }
            });

        }

    }
}
