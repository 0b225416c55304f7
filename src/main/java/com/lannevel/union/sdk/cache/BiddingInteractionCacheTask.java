/*
 * Runs one bidding interstitial request for the entry at index in the bidding config list. It
 * clones the slot so that the per-request settings stay on the copy and off the shared slot: the
 * waterfall switch, the valid time and the unit id. It reports the slot only when the interstitial
 * waterfall cache for that slot already holds ads. It then hands the request to the cache manager
 * with a BiddingInteractionCacheListener, which files the results into the bidding cache.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.cache3.AdReporter;

import java.util.List;

final class BiddingInteractionCacheTask implements Runnable {
    final UnionAdCacheManager biddingCache;
    final UnionAdSlot slot;
    final List<AdSetting.Data.As.Wf.Bso> wfSoList;
    final int index;

    BiddingInteractionCacheTask(UnionAdCacheManager biddingCache, UnionAdSlot slot, List<AdSetting.Data.As.Wf.Bso> wfSoList, int index) {
        this.biddingCache = biddingCache;
        this.slot = slot;
        this.wfSoList = wfSoList;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // Cloning comes first, so a CloneNotSupportedException aborts before any report or
            // request is made; any other exception is swallowed silently.
            UnionAdSlot realSlot = slot.clone();
            BLogger.d("UAD_LOG", "发起第三方bidding插屏竞价请求:unitId=" + wfSoList.get(index).getSi());
            BiddingInteractionCacheListener listener = new BiddingInteractionCacheListener(BiddingInteractionCacheTask.this, realSlot);
            realSlot.setWf_switch("2");
            String uniqueId = wfSoList.get(index).getId();
            String unitId = wfSoList.get(index).getSi();
            realSlot.setValid_time(wfSoList.get(index).getVt());
            realSlot.setUnitId(unitId);
            List<UnionInteractionAd> cacheTabList = UnionAdCacheManager.interactionAdCache.get(realSlot.getSlotId());
            // A null or empty interstitial cache skips only the report; the request still goes
            // out.
            if (cacheTabList != null && cacheTabList.size() > 0) { // 已有插屏缓存时上报
                AdReporter.reportAdSlot(realSlot, uniqueId);
            }
            UnionAdCacheManager.requestBiddingInteraction(realSlot, uniqueId, listener, null);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }
}
