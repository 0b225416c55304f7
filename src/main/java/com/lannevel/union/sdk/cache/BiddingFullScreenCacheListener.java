/*
 * Caches full-screen video ads delivered by a bidding load for one slot. On success the ad is
 * appended to that slot's list in the shared static fullScreenBiddingCache map, and the list is
 * created on the first arrival. The list is then re-sorted with FullComparatorSort, so its order
 * always covers every ad it holds; failures are only logged.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BiddingFullScreenCacheListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {

    final BiddingRewardRequestTask task;
    final UnionAdSlot slot;

    BiddingFullScreenCacheListener(BiddingRewardRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_FULL_LOG", slot.getSlotId() + "缓存bidding全屏视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
        try {
            BLogger.d("UAD_FULL_LOG", slot.getSlotId() + "缓存bidding全屏视频成功 cpm=" + unionFullScreenVideoAd.getCpm() + " unitId:" + unionFullScreenVideoAd.getAdInfo().unitId + " source:" + unionFullScreenVideoAd.getAdInfo().source);
            // All listeners for one slot id share a single list, so two bids on the same slot both
            // land in it. Any exception while storing is caught below and only logged, and the ad
            // then stays out of the cache.
            if (UnionAdCacheManager.fullScreenBiddingCache.containsKey(slot.getSlotId())) {
                UnionAdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()).add(unionFullScreenVideoAd);
                Collections.sort(UnionAdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> list = new ArrayList<>();
                list.add(unionFullScreenVideoAd);
                UnionAdCacheManager.fullScreenBiddingCache.put(slot.getSlotId(), list);
            }
            BLogger.d("UAD_FULL_LOG", "bidding全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()).size());
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", slot.getSlotId() + "bidding全屏视频缓存异常: " + e.getMessage());
        }
    }
}
