/*
 * Starts the newer bidding round for a batch of slots and arms a random countdown on the shared
 * BiddingRequester. Any running timer is cancelled first. A new one starts only when bidding
 * request control settings exist and the requester's finishCount is below bmc, and it reports to
 * the cache manager's timerCallback. Each slot's new-round sources are then fetched, its unmarked
 * new-bidding cache entries removed, and one request per source issued with new-round listeners.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Random;

final class NewBiddingRequestTask implements Runnable {

    final List slotIds;
    final UnionAdCacheManager cache;
    final boolean retry;

    NewBiddingRequestTask(UnionAdCacheManager cache, List slotIds) {
        this.cache = cache;
        this.slotIds = slotIds;
        this.retry = false;
    }

    @Override
    public final void run() {
        //启动随机倒计时
        BiddingRequester biddingLoader = BiddingRequester.getInstance();
        BiddingRequester.TimeoutCallback callback = cache.timerCallback;
        // Cancelling up front means a previous countdown does not keep running once a new round
        // starts. If settings are missing or the limit is reached, the old timer stays cancelled
        // and nothing replaces it.
        if (biddingLoader.timer != null) {
            biddingLoader.timer.cancel();
        }
        AdSetting.Data.As.Brc brc = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (brc != null) {
            int bbt = brc.getBbt();
            int bst = brc.getBst();
            int brt = brc.getBrt();
            int bmc = brc.getBmc();
            if (biddingLoader.finishCount < bmc) {
                // nextInt needs bbt greater than bst and yields slotT in [bst, bbt). For example,
                // bst 10, bbt 20 and brt 3 give slotT 10 to 19 and timer 7 to 16, passed on as
                // 7000 to 16000.
                int slotT = new Random().nextInt(bbt - bst) + bst;
                int timer = slotT - brt;
                BLogger.e("UAD_BIDDING_NEW_LOG","随机倒计时 时间:" + timer);
                biddingLoader.timer = new RetryCountdownTimer(biddingLoader, timer * 1000, callback);
                biddingLoader.timer.start();
            }
        }
        for (int i = 0; i < slotIds.size(); i++) {
            List<AdSetting.Data.As.Wf.Bso> biddingList = AdTool.getAdTool().getAdxManager().getBsoListNew((Long) slotIds.get(i));
            AdCacheCleaner.removeUnmarkedNewBidding((Long) slotIds.get(i));
            if (biddingList != null && biddingList.size() > 0) {
                for (int x = 0; x < biddingList.size(); x++) {
                    UnionAdSlot unionAdSlot = new UnionAdSlot.Builder()
                            // 广告位Id
                            .setSlotId((Long) slotIds.get(i))
                            .setAdCount(1)
                            .build();
                    BLogger.d("UAD_BIDDING_NEW_LOG", (retry ? "发起第三方new bidding竞价重试请求:slot_id=" : "发起第三方new bidding竞价请求:slot_id=") + (Long) slotIds.get(i));
                    if (retry) {
                        unionAdSlot.setRty_cn(1);
                    }
                    // new队列bidding广告
                    BiddingRequester.getInstance().requestBiddingAd(unionAdSlot, biddingList.get(x), new NewBiddingRewardCacheListener(this, unionAdSlot), new NewBiddingFullScreenCacheListener(this, unionAdSlot));
                }
            }
        }
    }
}
