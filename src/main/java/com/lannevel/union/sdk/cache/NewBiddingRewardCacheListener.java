/*
 * Caches rewarded video ads from the newer bidding round. Each loaded ad gets its biddingCached
 * flag set when it has ad info and is added to the slot's list in the static rewardOtherCache map,
 * which is separate from the rewardBiddingCache used by the older round. The list is then
 * re-sorted with ComparatorSort. Outside retries, the cache manager's onRewardBiddingCached is
 * called with the slot id, false and the ad's cpm, the same notification the older round sends.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NewBiddingRewardCacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {

    final NewBiddingRequestTask task;
    final UnionAdSlot slot;

    NewBiddingRewardCacheListener(NewBiddingRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_NEW_LOG",  slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
        try {
            BLogger.e("UAD_BIDDING_NEW_LOG", task.retry
                    ? Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " unitId=" + (unionRewardVideoAd.getAdInfo() != null ? unionRewardVideoAd.getAdInfo().unitId : null)
                    : Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " unitId=" + (unionRewardVideoAd.getAdInfo() != null ? unionRewardVideoAd.getAdInfo().unitId : null));
            // 标记该广告来自bidding缓存
            if(unionRewardVideoAd.getAdInfo() != null) {
                unionRewardVideoAd.getAdInfo().biddingCached = true;
            }

            if (UnionAdCacheManager.rewardOtherCache.containsKey(slot.getSlotId())) {
                UnionAdCacheManager.rewardOtherCache.get(slot.getSlotId()).add(unionRewardVideoAd);
                Collections.sort(UnionAdCacheManager.rewardOtherCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> list = new ArrayList<>();
                list.add(unionRewardVideoAd);
                UnionAdCacheManager.rewardOtherCache.put(slot.getSlotId(), list);
            }
            // Because the notification follows the insert, the manager is only told about an ad
            // already in rewardOtherCache; an exception during the insert or sort skips the
            // notification.
            if (!task.retry) {
                task.cache.onRewardBiddingCached(slot.getSlotId(), false, unionRewardVideoAd.getCpm());
            }
            // Both branches log the same text, so only the earlier success log line above marks a
            // retry.
            if (task.retry) {
                BLogger.d("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.rewardOtherCache.get(slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + UnionAdCacheManager.rewardOtherCache.get(slot.getSlotId()).size());
            }

        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存异常: " + e.getMessage());
        }
    }
}
