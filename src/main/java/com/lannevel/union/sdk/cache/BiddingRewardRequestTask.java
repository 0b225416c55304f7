/*
 * Starts a bidding round for a batch of slot ids. For each id it fetches the slot's bidding
 * sources and first clears unmarked entries from both the reward and full-screen bidding caches.
 * It then fires one request per source, each with its own single-ad slot and a fresh reward and
 * full-screen cache listener bound to this task.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;

final class BiddingRewardRequestTask implements Runnable {

    final List slotIds;
    final UnionAdCacheManager cache;
    final boolean retry;

    BiddingRewardRequestTask(UnionAdCacheManager cache, List slotIds) {
        this.cache = cache;
        this.slotIds = slotIds;
        this.retry = false;
    }

    @Override
    public final void run() {
        // slotIds is a raw list whose elements are cast to Long, so any other element type throws
        // ClassCastException and ends the loop.
        for (int i = 0; i < slotIds.size(); i++) {
            List<AdSetting.Data.As.Wf.Bso> biddingList = AdTool.getAdTool().getAdxManager().getBsoList((Long) slotIds.get(i));
            // Cleaning runs even when the slot has no sources, so an empty source list still
            // prunes that slot's caches.
            AdCacheCleaner.removeUnmarkedBidding(((Long) slotIds.get(i)).longValue());
            AdCacheCleaner.removeUnmarkedFullBidding((Long) slotIds.get(i));
            if (biddingList != null && biddingList.size() > 0) {
                for (int x = 0; x < biddingList.size(); x++) {
                    UnionAdSlot unionAdSlot = new UnionAdSlot.Builder()
                            // 广告位Id
                            .setSlotId((Long) slotIds.get(i))
                            .setAdCount(1)
                            .build();
                    BLogger.d("UAD_BIDDING_LOG", (retry ? "发起第三方bidding竞价重试请求:slot_id=" : "发起第三方bidding竞价请求:slot_id=") + (Long) slotIds.get(i));
                    if (retry) {
                        unionAdSlot.setRty_cn(1);
                    }
                    BiddingRequester.getInstance().requestBiddingAd(unionAdSlot, biddingList.get(x), new BiddingRewardCacheListener(this, unionAdSlot), new BiddingFullScreenCacheListener(this, unionAdSlot));
                }
            }
        }
    }
}
