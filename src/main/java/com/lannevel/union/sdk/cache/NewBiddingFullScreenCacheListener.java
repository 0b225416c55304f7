/*
 * Caches full-screen video ads from the newer bidding round. A loaded ad is appended to the slot's
 * list in the same static fullScreenBiddingCache that the older round fills, not in a separate
 * map, and the list is re-sorted with FullComparatorSort. Errors and exceptions are only logged
 * under the new-bidding tag, and no callback reaches the cache manager.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NewBiddingFullScreenCacheListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {

    final NewBiddingRequestTask task;
    final UnionAdSlot slot;

    NewBiddingFullScreenCacheListener(NewBiddingRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_NEW_LOG", "缓存bidding全屏视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
        try {
            BLogger.e("UAD_BIDDING_NEW_LOG", "缓存bidding全屏视频成功 cpm=" + unionFullScreenVideoAd.getCpm());
            // The first ad for a slot creates a one-element list and later ones join it, so ads
            // from both bidding rounds for one slot are ordered together.
            if (UnionAdCacheManager.fullScreenBiddingCache.containsKey(slot.getSlotId())) {
                UnionAdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()).add(unionFullScreenVideoAd);
                Collections.sort(UnionAdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> list = new ArrayList<>();
                list.add(unionFullScreenVideoAd);
                UnionAdCacheManager.fullScreenBiddingCache.put(slot.getSlotId(), list);
            }
            BLogger.d("UAD_BIDDING_NEW_LOG", "bidding全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()).size());
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "bidding全屏视频缓存异常: " + e.getMessage());
        }
    }
}
