/*
 * Runs one capped bidding request for the ad manager's bidding slot and records the outcome in the
 * shared static maps of UnionAdCacheManager. The run stops early when the slot has no usable
 * waterfall, when a request for it is still pending, or when its retry count has reached the
 * configured limit. Otherwise it marks the slot as requesting, raises its counter and passes the
 * waterfall to dispatchRewardBidding with a reward-video listener and a full-screen listener. Each
 * listener clears the requesting flag, and each one except the full-screen catch path ends with
 * onRetryFinished on the same manager.
 */
package com.lannevel.union.sdk.cache;

import static com.lannevel.union.sdk.cache.UnionAdCacheManager.dispatchRewardBidding;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.fullScreenVideoCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.onRetryFinished;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.requestingMap;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.retryCountMap;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.rewardVideoCache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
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

final class BiddingRetryTask implements Runnable {
    /**
     * Manager instance handed back to dispatchRewardBidding and onRetryFinished; the maps
     * themselves are static and shared with every other task.
     */
    final UnionAdCacheManager cache;

    @Override
    public final void run() {
        // The slot is rebuilt on every run from the ad manager's current bidding slot id, asks for
        // one ad and takes its type from the waterfall slot type of that id.
        final long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        final UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId))
                .setAdCount(1)
                .build();

        List<AdSetting.Data.As.Wf.So> wfSoList = WaterfallOffsets.getFinalWfSoList(slotId);
        // A request is made only when the list is non-null and non-empty and its first entry has a
        // non-empty getSi value; a null or empty list ends the run before any map is touched.
        boolean isWfReq = !(wfSoList == null || wfSoList.size() == 0 || TextUtils.isEmpty(wfSoList.get(0).getSi()));

        if (!isWfReq) {
            return;
        }

        // Per-slot limit compared against retryCountMap below; it is read before the busy check
        // but used only after it.
        int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);

        //如果正在竞价请求中，返回
        if (requestingMap.containsKey(slotId) && requestingMap.get(slotId) != null && requestingMap.get(slotId)) {
            BLogger.d("UAD_FOUR_RETRY", slotId + "请求正在执行，return");
            return;
        }

        //当超过重试请求次数，直接return
        if (retryCountMap.containsKey(slotId) && retryCountMap.get(slotId) != null) {
            if (retryCountMap.get(slotId) >= retryCount) {
                BLogger.d("UAD_FOUR_RETRY", slotId + " 场景重试请求次数超过" + retryCount +", return");
                return;
            }
        }

        // Set before the counter and the dispatch, so a run that starts while this request is
        // pending stops at the busy check above until a callback resets the flag to false.
        requestingMap.put(slotId, true);

        // The first run stores 0, and later runs add 1. With retryCount = 2 the runs store 0, 1
        // and 2. The fourth run sees 2 >= 2 and returns: the first request and two retries.
        if (!retryCountMap.containsKey(slotId)) {
            retryCountMap.put(slotId, 0);
        } else {
            retryCountMap.put(slotId, retryCountMap.get(slotId) + 1);
        }

        BLogger.d("UAD_FOUR", slotId + "进行04竞价请求 重试次数=" + retryCountMap.get(slotId));
        // Both flags are set only after the guards pass, so a run that returns early leaves the
        // slot object unused.
        adSlot.setBiddingSlot(true);
        adSlot.setBidding(true);
        // The dispatched list comes from handleBiddingWfMap applied to the final waterfall, not
        // from the raw list checked above.
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = WaterfallOffsets.handleBiddingWfMap(wfSoList);
        BLogger.d("UAD_FOUR", "竞价 slotId=" + adSlot.getSlotId() + " wfList.size= " + wfList.size());
        dispatchRewardBidding(cache,wfList, adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    @Override
                    public void onLoad(UnionRewardVideoAd rewardVideoAd) {
                        try {
                            // The flag is cleared first in the try, so an exception in the logging
                            // below still leaves the slot free for the next run.
                            requestingMap.put(slotId, false);
                            AdReporter.reportRealSlotUnion(adSlot);
                            BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 竞价 slotId=" + adSlot.getSlotId() + " 缓存激励视频成功 cpm=" + rewardVideoAd.getCpm() + " wfSort=" + rewardVideoAd.getWfSort() + " unitId=" + rewardVideoAd.getAdInfo().unitId);
                            // The loaded ad is not stored by this listener; the log reads the
                            // slot's entry in rewardVideoCache, and a missing entry ends in the
                            // catch without reaching onRetryFinished.
                            BLogger.d("UAD_RETRY_LOG", "第" + retryCountMap.get(slotId) + "次04竞价 瀑布流激励视频缓存广告位 " + adSlot.getSlotId()
                                    + " 缓存大小 " + rewardVideoCache.get(adSlot.getSlotId()).size());
                            onRetryFinished(cache);
                        } catch (Exception e) {
                            BLogger.e("UAD_RETRY_LOG", "第" + retryCountMap.get(slotId) + "次04竞价 激励视频缓存异常: " + e.getMessage());
                        }
                    }


                    @Override
                    public void onError(int code, String message) {
                        requestingMap.put(slotId, false);
                        BLogger.e("UAD_RETRY_LOG", "第" + retryCountMap.get(slotId) + "次04竞价 缓存激励视频失败: " + message);
                        // Failure is reported through reportRealSlotUnion just as a success is, so
                        // each reward outcome produces one report.
                        AdReporter.reportRealSlotUnion(adSlot);
                        onRetryFinished(cache);
                    }
        },new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
                try {
                    BLogger.e("UAD_FOUR", "竞价 缓存全屏视频成功 cpm=" + fullScreenVideoAd.getCpm());
                    // A new ad is appended to the slot's list and the whole list is re-sorted with
                    // FullComparatorSort; the first ad for a slot starts a one-element list
                    // instead.
                    if (fullScreenVideoCache.containsKey(adSlot.getSlotId())) {
                        fullScreenVideoCache.get(adSlot.getSlotId()).add(fullScreenVideoAd);
                        Collections.sort(fullScreenVideoCache.get(adSlot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> list = new ArrayList<>();
                        list.add(fullScreenVideoAd);
                        fullScreenVideoCache.put(adSlot.getSlotId(), list);
                    }
                    BLogger.d("UAD_FOUR", "竞价 瀑布流全屏视频缓存广告位 " + adSlot.getSlotId()
                            + " 缓存大小 " + fullScreenVideoCache.get(adSlot.getSlotId()).size());
                    BLogger.d("UAD_FOUR", "竞价 wfSoList.size= " + wfSoList.size());
                    requestingMap.put(slotId, false);
                    onRetryFinished(cache);
                } catch (Exception e) {
                    BLogger.e("UAD_FOUR", "竞价 全屏视频缓存异常: " + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                requestingMap.put(slotId, false);
                // Unlike the reward failure path, no report is sent here before the manager is
                // notified.
                BLogger.e("UAD_FOUR", "竞价 缓存全屏视频失败: " + message);
                onRetryFinished(cache);
            }
        });
    }

    /**
     * Only the manager is stored; the slot id and waterfall are resolved again each time run is
     * called.
     */
    BiddingRetryTask(UnionAdCacheManager biddingAdCache) {
        this.cache = biddingAdCache;
    }




}
