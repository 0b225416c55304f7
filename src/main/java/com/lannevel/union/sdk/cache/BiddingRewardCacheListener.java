/*
 * Caches rewarded video ads won through bidding for one slot and reports each first-round success
 * to the cache manager. Each ad is flagged as bidding-cached, added to the slot's list in the
 * static rewardBiddingCache map, and that list is re-sorted with ComparatorSort. Unless the owning
 * task is a retry, UnionAdCacheManager.onRewardBiddingCached then receives the slot id and the
 * ad's cpm; load errors are only logged.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BiddingRewardCacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {

    final BiddingRewardRequestTask task;
    final UnionAdSlot slot;

    BiddingRewardCacheListener(BiddingRewardRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_LOG",  slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
        try {
            BLogger.e("UAD_BIDDING_LOG", task.retry
                    ? Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " unitId=" + (unionRewardVideoAd.getAdInfo() == null ? null : unionRewardVideoAd.getAdInfo().unitId)
                    : Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " unitId=" + (unionRewardVideoAd.getAdInfo() == null ? null : unionRewardVideoAd.getAdInfo().unitId));
            // 标记该广告来自bidding缓存
            if(unionRewardVideoAd.getAdInfo() != null) {
                // The flag is set before the ad enters the cache, so any reader of the cache sees
                // it marked; an ad without ad info goes in unmarked.
                unionRewardVideoAd.getAdInfo().biddingCached = true;
            }

            if (UnionAdCacheManager.rewardBiddingCache.containsKey(slot.getSlotId())) {
                UnionAdCacheManager.rewardBiddingCache.get(slot.getSlotId()).add(unionRewardVideoAd);
                Collections.sort(UnionAdCacheManager.rewardBiddingCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> list = new ArrayList<>();
                list.add(unionRewardVideoAd);
                UnionAdCacheManager.rewardBiddingCache.put(slot.getSlotId(), list);
            }
            // Retry loads fill the cache without telling the manager; only the first round
            // notifies, always passing false as the second argument.
            if (!task.retry) {
                task.cache.onRewardBiddingCached(slot.getSlotId(), false, unionRewardVideoAd.getCpm());
            }
            if (task.retry) {
                BLogger.d("UAD_BIDDING_LOG", "bidding重试激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.rewardBiddingCache.get(slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_LOG", "bidding激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.rewardBiddingCache.get(slot.getSlotId()).size());
            }

        } catch (Exception e) {
            // An exception anywhere above stops processing, so the notification can be skipped
            // even after the ad was already added to the list.
            BLogger.e("UAD_BIDDING_LOG", "bidding激励视频缓存异常: " + e.getMessage());
        }
    }
}
