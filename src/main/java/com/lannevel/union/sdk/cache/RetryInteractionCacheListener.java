/*
 * Handles the result of an interstitial retry waterfall. Both callbacks first clear the slot's
 * busy flag in requestingMap and report the slot. They then call handleInteractionRetryResult with
 * "-1" on error, or with the first loaded ad's wfSort on success. Loaded ads go into the per-slot
 * interstitial cache: they are appended and re-sorted with ComparatorSort when a list exists, and
 * otherwise stored as the delivered list.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * 第三方 重试 插屏缓存监听器
 */
final class RetryInteractionCacheListener implements UnionInteractionAd.UnionInteractionAdListener {
    final UnionAdCacheManager biddingCache;
    final UnionAdSlot slot;
    final long slotId;

    RetryInteractionCacheListener(UnionAdCacheManager biddingCache, UnionAdSlot slot, long slotId) {
        this.biddingCache = biddingCache;
        this.slot = slot;
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String message) {
        // onError keys requestingMap and retryCountMap by slot.getSlotId(), while onLoad uses the
        // slotId field.
        UnionAdCacheManager.requestingMap.put(slot.getSlotId(), false); // 瀑布流未成功，释放请求锁
        BLogger.e("UAD_CP_LOG", "第" + UnionAdCacheManager.retryCountMap.get(slot.getSlotId()) + "次重试缓存插屏广告失败 " + code + " : " + message);
        AdReporter.reportRealSlotUnion(slot);
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onError...");
        UnionAdCacheManager.handleInteractionRetryResult(biddingCache, slot.getSlotId(), "-1");
    }

    @Override
    public void onLoad(List<UnionInteractionAd> list) {
        UnionAdCacheManager.requestingMap.put(slotId, false); // 瀑布流成功，释放请求锁
        AdReporter.reportRealSlotUnion(slot);
        BLogger.d("UAD_CP_LOG", "插屏重试缓存插屏广告成功unitId:" + slot.getUnitId() + " cpm:" + slot.getCpm() + " wfSort:" + slot.getWf_sort());
        // A null list leaves the flag cleared and the slot reported, but skips caching and
        // handleInteractionRetryResult.
        if (list == null) {
            return;
        }
        if (UnionAdCacheManager.interactionAdCache.get(slot.getSlotId()) != null) {
            for (int i = 0; i < list.size(); i++) {
                UnionAdCacheManager.interactionAdCache.get(slot.getSlotId()).add(list.get(i));
            }
            Collections.sort(UnionAdCacheManager.interactionAdCache.get(slot.getSlotId()), new ComparatorSort());
            BLogger.d("UAD_CP_LOG", "插屏重试重试缓存瀑布流插屏广告成功 size = " + UnionAdCacheManager.interactionAdCache.get(slot.getSlotId()).size());
        } else {
            // The first batch is stored as delivered without sorting, so it keeps whatever order
            // the callback supplied.
            UnionAdCacheManager.interactionAdCache.put(slot.getSlotId(), list);
        }
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onLoad...");
        UnionAdCacheManager.handleInteractionRetryResult(biddingCache, slot.getSlotId(), list.get(0).getWfSort());
    }
}
