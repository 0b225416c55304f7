/*
 * Sends bidding-loss notifications for the reward-video candidates that
 * UnionAdCacheManager.rewardOtherCache holds under one slot. notifyBiddingLoss walks that slot's
 * list and marks each entry that has ad info as lost. For entries not carrying
 * AdCacheManager.timeWinFlag, it routes the report to the network helper picked by the entry's
 * source string. Each helper gets the slot id, the winning ad and the losing entry.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

/**
 * Bidding 竞败通知。
 */
public final class BiddingLossNotifier {

    /**
     * The list is fetched again from rewardOtherCache for every access rather than held in a
     * local. If the slot has no list, the first size() call throws, and the catch below logs the
     * error instead of sending any report.
     */
    public static void notifyBiddingLoss(long slotId, UnionRewardVideoAd winAd) {
        try {
            for (int i = 0; i < UnionAdCacheManager.rewardOtherCache.get(slotId).size(); i++) {
                // Entries without ad info are neither marked nor reported, since every later step
                // reads fields of the ad info.
                if (UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo() == null) {
                    continue;
                }
                BLogger.e("UAD_BIDDING_NEW_LOG", "第" + i + "个cacheBiddingVideoAdNew缓存" + (UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().flag == AdCacheManager.timeWinFlag ? "被标记，不做上报" : "没有标记，正常竞价上报"));
                // Every entry with ad info gets lossMarked, including those flagged with
                // timeWinFlag, which the next check then excludes from reporting.
                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().lossMarked = true;
                if (UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().flag != AdCacheManager.timeWinFlag) {
                    // The source string picks the helper: "gdt", "tt", "ks", "ssp", "op", "noah"
                    // and "smb" each map to one network call, and any other value is marked but
                    // sends nothing.
                    if ("gdt".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        GdtAdLoader.reportBiddingLoss(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    } else if ("tt".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        TtUnionAdapter.sendLossNotification(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    } else if ("ks".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        KsAdHelper.sendLossNotification(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    } else if ("ssp".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        SspAdManager.sendLossNotification(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    } else if ("op".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        OppoRewardVideoAds.sendLossNotification(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    } else if ("noah".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        NoahAdapter.sendLossNotification2(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    } else if ("smb".equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().source)) {
                        SigmobAdapter.sendLossNotification(slotId,
                                winAd,
                                UnionAdCacheManager.rewardOtherCache.get(slotId).get(i));
                    }
                }
            }
            // This log line is reached only when the whole loop finishes. Any exception, such as a
            // missing slot list, skips it and goes to the error log instead.
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager sendLossNotification");
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager error:" + e.getMessage());
        }
    }

}
