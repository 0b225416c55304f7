/*
 * Collects the results of a bidding interstitial request into a shared static map on the cache
 * manager, keyed by slot id. Each successful load either appends the new ads to that slot's
 * existing bidding list or installs the delivered list. It then re-sorts the whole list with
 * ComparatorSort. Errors are only logged and leave the cache untouched.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

final class BiddingInteractionCacheListener implements UnionInteractionAd.UnionInteractionAdListener {
    final BiddingInteractionCacheTask task;
    final UnionAdSlot slot;

    BiddingInteractionCacheListener(BiddingInteractionCacheTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_LOG", "缓存bidding插屏广告失败 " + code + " : " + message);
    }

    @Override
    public void onLoad(List<UnionInteractionAd> list) {
        if (UnionAdCacheManager.interactionBiddingCache.get(slot.getSlotId()) != null) {
            // 缓存bidding广告到bidding缓存队列
            UnionAdCacheManager.interactionBiddingCache.get(slot.getSlotId()).addAll(list);
        } else {
            // 缓存bidding广告到bidding缓存队列
            UnionAdCacheManager.interactionBiddingCache.put(slot.getSlotId(), list);
        }
        // The sort runs on the merged list, so ads from earlier loads are reordered together with
        // the new batch.
        Collections.sort(UnionAdCacheManager.interactionBiddingCache.get(slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存bidding插屏广告成功 size = " + UnionAdCacheManager.interactionBiddingCache.get(slot.getSlotId()).size());
    }
}
