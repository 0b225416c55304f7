/*
 * Static helpers that inspect and maintain the per-slot ad caches kept as static maps in
 * UnionAdCacheManager and BannerPreloader, keyed by slot id. Most has...Buff checks walk one
 * slot's list from the end, report each expired ad through AdReporter, remove it, and return
 * whether a valid ad remains, so calling them changes the shared caches. The handle...Cache
 * methods set a flag on each entry according to whether it falls inside a first-N window sized by
 * server settings read through AdTool. The cpm queries take the first ad of several caches, sort
 * them with ComparatorSort, read the winner and use -1 and -2 as sentinels.
 */
package com.lannevel.union.sdk.cache;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.cache2.BannerPreloader;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdCacheManager {
    /**
     * Values written to an ad's AdInfo flag by the handle...Cache methods. markedFlag goes on
     * entries inside the configured first-N window and unmarkedFlag on entries past it.
     * timeWinFlag goes on the first-N window of the timed bidding list. The fields are public,
     * static and not final, so code that reassigns them changes what later marking writes and what
     * the timeWinFlag comparison in handleBiddingCache looks for.
     */
    public static int markedFlag = 1;
    public static int unmarkedFlag = 0;
    public static int timeWinFlag = 2;

    /**
     * Returns the index of the first waterfall entry whose cpm is at or below the best cached
     * reward cpm for the slot. It returns the list size when no entry qualifies or nothing is
     * cached. The reference cpm is the first entry of highestRewardCache for the slot, raised to
     * the first bidding or timed-bidding cpm when that is higher. fullScreenOtherCache is used
     * only when highestRewardCache has nothing for the slot. Example: waterfall cpms 50, 30, 10
     * with reference 35 give 1, and reference 5 gives 3.
     */
    public static int getHighOffset(long slotId, List<AdSetting.Data.As.Wf.So> outWaterFallList) {
        // This is the default result, meaning no entry qualified. highOffset only changes right
        // before a break, so any exception in the outer try leaves it at the list size. A
        // non-numeric cpm string is one such exception.
        int highOffset = outWaterFallList.size();
        try {
            double highestCpm;
            if (UnionAdCacheManager.highestRewardCache.size() > 0
                    && UnionAdCacheManager.highestRewardCache.containsKey(Long.valueOf(slotId))
                    && UnionAdCacheManager.highestRewardCache.get(Long.valueOf(slotId)) != null && UnionAdCacheManager.highestRewardCache
                    .get(Long.valueOf(slotId)).size() > 0) {
                // The cpm is read from the list's first entry rather than by scanning for the
                // largest. Entries are not checked for validity here, so an expired ad still sets
                // the reference.
                highestCpm = Double.parseDouble(
                        UnionAdCacheManager.highestRewardCache.get(Long.valueOf(slotId)).get(0).getCpm());
                try {
                    // Bidding cpms are parsed in their own try. A bad bidding value then leaves
                    // highestCpm at the waterfall cpm instead of aborting the whole offset search.
                    double maxBand3Cpm = 0;
                    // hasBiddingCache picks rewardBiddingCache or rewardOtherCache, depending on
                    // whether the slot has a Bso list. The branches below then prefer
                    // rewardBiddingCache's first entry and fall back to rewardOtherCache's first
                    // entry. When bidding is off or the slot has no bidding list, maxBand3Cpm
                    // stays 0.
                    if (AdTool.getAdTool().getAdxManager().isBiddingJD() && hasBiddingCache(slotId)) {
                        if (hasBiddingRewardCache(slotId)) {
                            maxBand3Cpm = Double.parseDouble(
                                    UnionAdCacheManager.rewardBiddingCache.get(Long.valueOf(slotId)).get(0).getCpm());
                        } else if (hasTimedBiddingBuff(slotId)) {
                            maxBand3Cpm = Double.parseDouble(
                                    UnionAdCacheManager.rewardOtherCache.get(Long.valueOf(slotId)).get(0).getCpm());
                        }
                    }
                    if (maxBand3Cpm > highestCpm) {
                        highestCpm = maxBand3Cpm;
                    }
                } catch (Exception e) {
                }
                // The waterfall is scanned from index 0 and the first match wins, so nothing is
                // assumed about its order. Example: cpms 50, 20, 30 with reference 35 give 1,
                // because 20 is the first value at or below 35.
                for (int ii = 0; ii < outWaterFallList.size(); ii++) {
                    double wfCpm = Double.parseDouble(outWaterFallList.get(ii).getCpm());
                    if (wfCpm <= highestCpm) {
                        BLogger.d("UAD_LOG", "highOffset=" + highOffset);
                        highOffset = ii;
                        break;
                    }
                }
            } else if (UnionAdCacheManager.fullScreenOtherCache.size() > 0
                    && UnionAdCacheManager.fullScreenOtherCache.containsKey(Long.valueOf(slotId))
                    && UnionAdCacheManager.fullScreenOtherCache.get(Long.valueOf(slotId)) != null
                    && UnionAdCacheManager.fullScreenOtherCache.get(Long.valueOf(slotId)).size() > 0) {
                // This is the fallback when highestRewardCache has nothing usable for the slot.
                // The comparison value is the first fullScreenOtherCache entry's cpm, parsed again
                // on every loop pass, with no bidding adjustment.
                for (int ii = 0; ii < outWaterFallList.size(); ii++) {
                    double wfCpm = Double.parseDouble(outWaterFallList.get(ii).getCpm());
                    double maxOtherCpm = Double.parseDouble(
                            UnionAdCacheManager.fullScreenOtherCache.get(Long.valueOf(slotId)).get(0).getCpm());
                    if (wfCpm <= maxOtherCpm) {
                        highOffset = ii;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "getHighOffset error:" + e.getMessage());
        }
        BLogger.d("UAD_LOG", "highOffset -->" + highOffset);
        return highOffset;
    }

    /**
     * Checks the reward list in highestRewardCache for the slot id that getHighestSlotId returns.
     * Expired ads are reported and removed while scanning. If none is still valid, one extra
     * show-timeout report is sent for the ad that was first before pruning. Returns false for a
     * negative id, a missing or empty list, or any exception.
     */
    public static boolean hasHighRewardBuff() {
        boolean hasBuff = false;
        try {
            // A negative id returns false before any cache is touched.
            long highest = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if (highest < 0) {
                return false;
            }
            if (UnionAdCacheManager.highestRewardCache.size() > 0
                    && UnionAdCacheManager.highestRewardCache.containsKey(Long.valueOf(highest))
                    && UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest)) != null
                    && UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest)).size() > 0) {

                // Captured before pruning because the loop may remove it. It is the ad passed to
                // reportAdShowTimeout when nothing valid survives.
                UnionRewardVideoAd removeAd = UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest))
                        .get(0);
                // Walking from the last index down means remove(ii) only shifts entries already
                // visited, so no entry is skipped. Example: with three entries where entries 1 and
                // 2 have expired, ii=2 is removed, ii=1 is removed, and ii=0 is kept and sets
                // hasBuff.
                for (int ii = UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest)).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest)).get(ii).isValid()) {
                        hasBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest)).get(ii));
                        UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highest)).remove(ii);
                    }
                }
                // Reached only when the list had entries and every one had expired. The list is
                // now empty, and the show-timeout report goes to the former first ad.
                if (!hasBuff) {
                    AdReporter.reportAdShowTimeout(removeAd);
                }
            }
            if (hasBuff) {
                BLogger.d("UAD_LOG", "高价瀑布流存在缓存激励视频");
            }
        } catch (Exception e) {
            Log.e("UAD", "hasHighRewardBuff error:" + e.getMessage());
        }

        return hasBuff;
    }

    /**
     * Runs the same prune-and-report check as hasHighRewardBuff, but on rewardVideoCache for the
     * slot id passed in. It has no negative-id guard and no success log. After a true result every
     * remaining entry has passed isValid, which getBestAdInfo and getMaxCpm rely on when they read
     * get(0).
     */
    public static boolean hasBuff(long realSlotId) {
        boolean hasBuff = false;
        try {
            if (UnionAdCacheManager.rewardVideoCache.size() > 0
                    && UnionAdCacheManager.rewardVideoCache.containsKey(Long.valueOf(realSlotId))
                    && UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId)) != null
                    && UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId)).size() > 0) {

                // Captured before pruning. When every entry has expired, the show-timeout report
                // goes to this former first ad even though the loop has already removed it.
                UnionRewardVideoAd removeAd = UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId))
                        .get(0);
                for (int ii = UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId)).size()
                        - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId)).get(ii).isValid()) {
                        hasBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId)).get(ii));
                        UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realSlotId)).remove(ii);
                    }
                }
                if (!hasBuff) {
                    AdReporter.reportAdShowTimeout(removeAd);
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        return hasBuff;
    }

    /**
     * Prunes drawVideoCache for the slot id of adSlot and returns whether a valid ad remains.
     * Unlike the reward checks, it sends no show-timeout report when everything has expired. A
     * null adSlot or any other exception yields false with nothing logged.
     */
    public static boolean hasSlotBuff(final UnionAdSlot adSlot) {
        boolean hasSlotBuff = false;
        try {
            if (UnionAdCacheManager.drawVideoCache.size() > 0
                    && UnionAdCacheManager.drawVideoCache.containsKey(Long.valueOf(adSlot.getSlotId()))
                    && UnionAdCacheManager.drawVideoCache.get(Long.valueOf(adSlot.getSlotId())) != null
                    && UnionAdCacheManager.drawVideoCache.get(Long.valueOf(adSlot.getSlotId())).size() > 0) {
                for (int ii = UnionAdCacheManager.drawVideoCache.get(Long.valueOf(adSlot.getSlotId())).size() - 1;
                     ii >= 0; ii--) {
                    if (UnionAdCacheManager.drawVideoCache.get(Long.valueOf(adSlot.getSlotId())).get(ii).isValid()) {
                        hasSlotBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.drawVideoCache.get(Long.valueOf(adSlot.getSlotId())).get(ii));
                        UnionAdCacheManager.drawVideoCache.get(Long.valueOf(adSlot.getSlotId())).remove(ii);
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasSlotBuff;
    }

    /**
     * Scans every slot's list in rewardVideoCache for an ad whose unitId equals adPositionId and
     * whose wfId is accepted by wfIsBf. Validity is not checked and nothing is removed. The scan
     * does not stop at the first match, so an exception caught after a match still returns true. A
     * null adPositionId throws on the first comparison and gives false.
     */
    public static boolean hasAdPositionBuff(final String adPositionId) {
        boolean hasBuff = false;
        try {
            if (UnionAdCacheManager.rewardVideoCache.size() > 0) {
                Iterator<Map.Entry<Long, List<UnionRewardVideoAd>>> it = UnionAdCacheManager.rewardVideoCache.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, List<UnionRewardVideoAd>> item = it.next();
                    if (item.getValue() != null && item.getValue().size() > 0) {
                        for (int ii = 0; ii < item.getValue().size(); ii++) {
                            if (adPositionId.equals(item.getValue().get(ii).getAdInfo().unitId) && AdTool.getAdTool()
                                    .getAdxManager()
                                    .wfIsBf(item.getValue().get(ii).getAdInfo().wfId)) {
                                hasBuff = true;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        if (hasBuff) {
            BLogger.d("UAD_LOG", adPositionId + "广告位已经存在缓存");
        }
        return hasBuff;
    }

    /**
     * True when rewardOtherCache has a non-empty list for the slot. Entries are neither validated
     * nor pruned, so expired ads count.
     */
    private static boolean hasTimedBiddingBuff(long realSlotId) {
        try {
            if (UnionAdCacheManager.rewardOtherCache.size() > 0
                    && UnionAdCacheManager.rewardOtherCache.containsKey(realSlotId)
                    && UnionAdCacheManager.rewardOtherCache.get(realSlotId) != null
                    && UnionAdCacheManager.rewardOtherCache.get(realSlotId).size() > 0) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Prunes expired ads without returning anything. It covers rewardVideoCache for the slot and
     * the other-scene, bidding and highest ids, and rewardBiddingCache and rewardOtherCache for
     * the slot only. It then covers fullScreenBiddingCache and fullScreenVideoCache for the slot
     * plus each positive full-screen, feed, draw and splash bidding id. Each expired ad gets a
     * cache-timeout report. Everything runs in one try, so an exception in an early step skips all
     * later ones.
     */
    public static void removeExpiredCache(UnionAdSlot adSlot) {
        try {
            // Ids are added without checks. A negative or duplicate id only costs a lookup miss or
            // a second pass that finds nothing more to remove.
            List<Long> rewardIds = new ArrayList<>();//待移除过期缓存列表
            rewardIds.add(adSlot.getSlotId());

            long realEcpmSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long realMainSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long highestRewardId = AdTool.getAdTool().getAdxManager().getHighestSlotId();

            rewardIds.add(realMainSlotId);
            rewardIds.add(realEcpmSlotId);
            // The highest slot id is looked up in rewardVideoCache here, so this method does not
            // prune highestRewardCache.
            rewardIds.add(highestRewardId);
            for (int ii = 0; ii < rewardIds.size(); ii++) {
                //移除过期的瀑布流缓存
                if (UnionAdCacheManager.rewardVideoCache.size() > 0
                        && UnionAdCacheManager.rewardVideoCache.containsKey(rewardIds.get(ii))
                        && UnionAdCacheManager.rewardVideoCache.get(rewardIds.get(ii)) != null
                        && UnionAdCacheManager.rewardVideoCache.get(rewardIds.get(ii)).size() > 0) {
                    for (int jj = UnionAdCacheManager.rewardVideoCache.get(rewardIds.get(ii)).size() - 1;
                         jj >= 0; jj--) {
                        if (!UnionAdCacheManager.rewardVideoCache.get(rewardIds.get(ii)).get(jj).isValid()) {
                            AdReporter.reportAdCacheTimeout(
                                    UnionAdCacheManager.rewardVideoCache.get(rewardIds.get(ii)).get(jj));
                            UnionAdCacheManager.rewardVideoCache.get(rewardIds.get(ii)).remove(jj);
                        }
                    }
                }
            }

            //移除过期的3方竞价缓存
            if (UnionAdCacheManager.rewardBiddingCache.size() > 0
                    && UnionAdCacheManager.rewardBiddingCache.containsKey(adSlot.getSlotId())
                    && UnionAdCacheManager.rewardBiddingCache.get(adSlot.getSlotId()) != null
                    && UnionAdCacheManager.rewardBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                for (int jj = UnionAdCacheManager.rewardBiddingCache.get(adSlot.getSlotId()).size()
                        - 1; jj >= 0; jj--) {
                    if (!UnionAdCacheManager.rewardBiddingCache.get(adSlot.getSlotId()).get(jj)
                            .isValid()) {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardBiddingCache.get(adSlot.getSlotId()).get(jj));
                        UnionAdCacheManager.rewardBiddingCache.get(adSlot.getSlotId()).remove(jj);
                    }
                }
            }

            //移除过期的定时竞价缓存
            if (UnionAdCacheManager.rewardOtherCache.size() > 0
                    && UnionAdCacheManager.rewardOtherCache.containsKey(adSlot.getSlotId())
                    && UnionAdCacheManager.rewardOtherCache.get(adSlot.getSlotId()) != null
                    && UnionAdCacheManager.rewardOtherCache.get(adSlot.getSlotId()).size() > 0) {
                for (int jj = UnionAdCacheManager.rewardOtherCache.get(adSlot.getSlotId()).size()
                        - 1; jj >= 0; jj--) {
                    if (!UnionAdCacheManager.rewardOtherCache.get(adSlot.getSlotId()).get(jj).isValid()) {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardOtherCache.get(adSlot.getSlotId()).get(jj));
                        UnionAdCacheManager.rewardOtherCache.get(adSlot.getSlotId()).remove(jj);
                    }
                }
            }

            // This second id list serves the full-screen caches. Unlike the reward list,
            // configured ids join it only when positive, while the slot's own id is added
            // unconditionally as the first element.
            List<Long> drawRewardIds = new ArrayList<>();
            drawRewardIds.add(adSlot.getSlotId());
            long realEcpmDrawSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            if (realEcpmDrawSlotId > 0) {
                drawRewardIds.add(realEcpmDrawSlotId);
            }
            long realEcpmFlowSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            if (realEcpmFlowSlotId > 0) {
                drawRewardIds.add(realEcpmFlowSlotId);
            }

            long realEcpmVideoSlotId = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
            if (realEcpmVideoSlotId > 0) {
                drawRewardIds.add(realEcpmVideoSlotId);
            }

            long realEcpmOpenSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            if (realEcpmOpenSlotId > 0) {
                drawRewardIds.add(realEcpmOpenSlotId);
            }
            // For each id, both full-screen caches are pruned in the same pass, the bidding list
            // first.
            for (int ii = 0; ii < drawRewardIds.size(); ii++) {
                //移除过期的竞价缓存
                if (UnionAdCacheManager.fullScreenBiddingCache.size() > 0
                        && UnionAdCacheManager.fullScreenBiddingCache.containsKey(drawRewardIds.get(ii))
                        && UnionAdCacheManager.fullScreenBiddingCache.get(drawRewardIds.get(ii)) != null
                        && UnionAdCacheManager.fullScreenBiddingCache.get(drawRewardIds.get(ii)).size() > 0) {
                    for (int jj = UnionAdCacheManager.fullScreenBiddingCache.get(drawRewardIds.get(ii)).size()
                            - 1; jj >= 0; jj--) {
                        if (!(UnionAdCacheManager.fullScreenBiddingCache.get(drawRewardIds.get(ii))
                                .get(jj).isValid())) {
                            AdReporter.reportAdCacheTimeout(
                                    UnionAdCacheManager.fullScreenBiddingCache.get(drawRewardIds.get(ii)).get(jj));
                            UnionAdCacheManager.fullScreenBiddingCache.get(drawRewardIds.get(ii)).remove(jj);
                        }
                    }
                }
                //移除过期的瀑布流缓存
                if (UnionAdCacheManager.fullScreenVideoCache.size() > 0
                        && UnionAdCacheManager.fullScreenVideoCache.containsKey(drawRewardIds.get(ii))
                        && UnionAdCacheManager.fullScreenVideoCache.get(drawRewardIds.get(ii)) != null
                        && UnionAdCacheManager.fullScreenVideoCache.get(drawRewardIds.get(ii)).size() > 0) {
                    for (int jj = UnionAdCacheManager.fullScreenVideoCache.get(drawRewardIds.get(ii)).size()
                            - 1; jj >= 0; jj--) {
                        if (!(UnionAdCacheManager.fullScreenVideoCache.get(drawRewardIds.get(ii))
                                .get(jj).isValid())) {
                            AdReporter.reportAdCacheTimeout(
                                    UnionAdCacheManager.fullScreenVideoCache.get(drawRewardIds.get(ii)).get(jj));
                            UnionAdCacheManager.fullScreenVideoCache.get(drawRewardIds.get(ii)).remove(jj);
                        }
                    }
                }

            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "checkIsReady error:" + e.getMessage());
        }
    }

    /**
     * Runs the prune-and-report check on rewardVideoCache at the id from getOtherAdSlotId,
     * returning false for a negative id. Exceptions are ignored without logging. The success log
     * runs after the try, so it reflects whatever was found before any failure.
     */
    public static boolean hasOtherSceneBuff() {
        boolean hasOtherBuff = false;
        try {
            final long realMainSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (realMainSlotId < 0) {
                return false;
            }
            if (UnionAdCacheManager.rewardVideoCache.size() > 0
                    && UnionAdCacheManager.rewardVideoCache.containsKey(realMainSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realMainSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).size() > 0) {
                UnionRewardVideoAd removeAd = UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).get(0);
                for (int ii = UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).get(ii).isValid()) {
                        hasOtherBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).get(ii));
                        UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).remove(ii);
                    }
                }
                if (!hasOtherBuff) {
                    AdReporter.reportAdShowTimeout(removeAd);
                }
            }

        } catch (Exception ignored) {
        }

        if (hasOtherBuff) {
            BLogger.d("UAD_LOG", "06场景瀑布流存在缓存激励视频");
        }
        return hasOtherBuff;
    }

    /**
     * Prunes both rewardBiddingCache and rewardOtherCache for the slot and returns true if either
     * still holds a valid ad. The second block runs even when the first already found one, so both
     * lists are cleaned on every call. No show-timeout report is sent.
     */
    public static boolean hasThirdBiddingBuff(long realSlotId) {
        //是否有三方竞价缓存
        boolean hasThirdBiddingBuff = false;
        try {
            if (UnionAdCacheManager.rewardBiddingCache.size() > 0
                    && UnionAdCacheManager.rewardBiddingCache.containsKey(realSlotId)
                    && UnionAdCacheManager.rewardBiddingCache.get(realSlotId) != null
                    && UnionAdCacheManager.rewardBiddingCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.rewardBiddingCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardBiddingCache.get(realSlotId).get(ii).isValid()) {
                        hasThirdBiddingBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardBiddingCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.rewardBiddingCache.get(realSlotId).remove(ii);
                    }
                }

            }

            // This timed-bidding list is pruned exactly like the third-party list above. Its
            // result can only turn hasThirdBiddingBuff on, never off.
            if (UnionAdCacheManager.rewardOtherCache.size() > 0
                    && UnionAdCacheManager.rewardOtherCache.containsKey(realSlotId)
                    && UnionAdCacheManager.rewardOtherCache.get(realSlotId) != null
                    && UnionAdCacheManager.rewardOtherCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.rewardOtherCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardOtherCache.get(realSlotId).get(ii).isValid()) {
                        hasThirdBiddingBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardOtherCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.rewardOtherCache.get(realSlotId).remove(ii);
                    }
                }

            }
        } catch (Exception e) {
            Log.e("UAD", "hasThridBiddingRewardBuff error:" + e.getMessage());
        }

        return hasThirdBiddingBuff;
    }

    /**
     * Decides whether a high-price request may go out. It needs a non-negative highest slot id and
     * a device marked as high value in shared preferences. It also needs at most one ad cached for
     * the highest slot in each of highestRewardCache and fullScreenOtherCache. Sizes are read
     * without pruning, so expired ads count toward that limit.
     */
    public static boolean canRequestHighPrice(String reqAdvise) {
        long realHighRewardSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (realHighRewardSlotId < 0) {
            return false;
        }
        //高价设备限制阈值
        long hmpc = AdTool.getAdTool().getAdxManager().getHmpc();
        // There is no try here, so a null or non-numeric reqAdvise throws to the caller. The
        // comparison below widens hmpc to double.
        double price = Double.parseDouble(reqAdvise);
        // The stored flag is only ever set to true here, never cleared, so one price reaching the
        // threshold marks the device for all later calls. Example: hmpc 100 with reqAdvise "120.5"
        // stores true, and a later "20" leaves it true.
        if (price >= hmpc) {
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }
        //是否是高价值设备
        UnionAdCacheManager.cacheInitialized = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false);
        BLogger.d("UAD_FIVE", "该设备是否是高价值设置 isHUser -->" + UnionAdCacheManager.cacheInitialized);
        if (!UnionAdCacheManager.cacheInitialized) {
            return false;
        }
        //高价缓存数量>1时不再请求高价
        if (UnionAdCacheManager.highestRewardCache.containsKey(realHighRewardSlotId)
                && UnionAdCacheManager.highestRewardCache.get(realHighRewardSlotId) != null
                && UnionAdCacheManager.highestRewardCache.get(realHighRewardSlotId).size() > 1) {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return false;
        }
        // Both limits trigger at two or more entries. Example: two ads in highestRewardCache for
        // the highest slot give false. A single ad passes on to this fullScreenOtherCache check,
        // which applies the same rule.
        if (UnionAdCacheManager.fullScreenOtherCache.containsKey(realHighRewardSlotId)
                && UnionAdCacheManager.fullScreenOtherCache.get(realHighRewardSlotId) != null
                && UnionAdCacheManager.fullScreenOtherCache.get(realHighRewardSlotId).size() > 1) {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return false;
        }
        return true;
    }

    /**
     * True if rewardVideoCache has a non-empty list for the given id or for the highest,
     * other-scene or bidding slot id. The ids are checked in that order, stopping at the first
     * hit. Nothing is validated or pruned, so expired ads count. getCacheStatusCode uses this as
     * its waterfall test.
     */
    private static boolean hasAnyBuffForSlots(long rewardId) {
        boolean hasAnyBuff = false;
        try {
            long realHighRewardSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long realMainSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long realEcpmSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            if (UnionAdCacheManager.rewardVideoCache.containsKey(rewardId)
                    && UnionAdCacheManager.rewardVideoCache.get(rewardId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(rewardId).size() > 0) {
                hasAnyBuff = true;
            } else if (UnionAdCacheManager.rewardVideoCache.containsKey(realHighRewardSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realHighRewardSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realHighRewardSlotId).size() > 0) {
                hasAnyBuff = true;
            } else if (UnionAdCacheManager.rewardVideoCache.containsKey(realMainSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realMainSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).size() > 0) {
                hasAnyBuff = true;
            } else if (UnionAdCacheManager.rewardVideoCache.containsKey(realEcpmSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).size() > 0) {
                hasAnyBuff = true;
            }
        } catch (Exception e) {
        }

        return hasAnyBuff;
    }

    /**
     * Keeps showCpmList as a sliding window of recent shown cpms, sized by getShowCount.
     * feedRetryCount counts the calls. The first showCount calls append, and later calls drop
     * index 0 and then append. Example with showCount 3: after cpms 5, 6, 7 the list is [5, 6, 7],
     * and a fourth call with 8 gives [6, 7, 8].
     */
    public static void handleShowCpm(String cpm) {
        try {
            // The counter goes up before the showCount check, so calls made while showCount is 0
            // or less still count toward the window.
            UnionAdCacheManager.feedRetryCount++;
            int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
            if (showCount <= 0) {
                return;
            }
            if (UnionAdCacheManager.feedRetryCount <= showCount) {
                UnionAdCacheManager.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmList:" + UnionAdCacheManager.showCpmList.toString());
            } else {
                // This branch removes one entry for each one it adds. The list length therefore
                // stays where the first showCount calls left it.
                UnionAdCacheManager.showCpmList.remove(0);
                UnionAdCacheManager.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmListN+1次后:" + UnionAdCacheManager.showCpmList.toString());
            }
        } catch (Exception e) {
            BLogger.e("UAD_MOVE_LOG", "handleShowCpmList showCpmList error:" + e.getMessage());
        }
    }

    /**
     * Runs the prune-and-report check on rewardVideoCache at the bidding slot id, returning false
     * for a negative id. Like hasOtherSceneBuff, it sends a show-timeout report for the former
     * first ad when every entry has expired.
     */
    public static boolean hasBiddingBuff() {
        boolean hasBuff = false;
        try {
            final long realEcpmSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (realEcpmSlotId < 0) {
                return false;
            }
            if (UnionAdCacheManager.rewardVideoCache.size() > 0
                    && UnionAdCacheManager.rewardVideoCache.containsKey(realEcpmSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).size() > 0) {

                UnionRewardVideoAd removeAd = UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).get(0);

                for (int ii = UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).get(ii).isValid()) {
                        hasBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).get(ii));
                        UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).remove(ii);
                    }
                }
                if (!hasBuff) {
                    AdReporter.reportAdShowTimeout(removeAd);
                }
            }
        } catch (Exception e) {
        }

        if (hasBuff) {
            BLogger.d("UAD_LOG", "竞价瀑布流存在缓存激励视频");
        }
        return hasBuff;
    }

    /**
     * Prunes splashAdCache for the given id and returns whether a valid ad remains. It sends no
     * show-timeout report, and an exception gives false.
     */
    public static boolean hasExtraBuff(final long otherSlotId) {
        boolean hasExtraBuff = false;
        try {
            if (UnionAdCacheManager.splashAdCache.size() > 0
                    && UnionAdCacheManager.splashAdCache.containsKey(otherSlotId)
                    && UnionAdCacheManager.splashAdCache.get(otherSlotId) != null
                    && UnionAdCacheManager.splashAdCache.get(otherSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.splashAdCache.get(otherSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.splashAdCache.get(otherSlotId).get(ii).isValid()) {
                        hasExtraBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.splashAdCache.get(otherSlotId).get(ii));
                        UnionAdCacheManager.splashAdCache.get(otherSlotId).remove(ii);
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasExtraBuff;
    }

    /**
     * This is a non-empty test only: rewardBiddingCache for the slot counts even if every ad in it
     * has expired.
     */
    private static boolean hasBiddingRewardCache(long realSlotId) {
        try {
            if (UnionAdCacheManager.rewardBiddingCache.size() > 0
                    && UnionAdCacheManager.rewardBiddingCache.containsKey(realSlotId)
                    && UnionAdCacheManager.rewardBiddingCache.get(realSlotId) != null
                    && UnionAdCacheManager.rewardBiddingCache.get(realSlotId).size() > 0) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Prunes fullScreenVideoCache at the bidding slot id. The id lookup sits before the try, so an
     * exception from AdTool here reaches the caller, while failures during pruning give false. The
     * log line fires once for each valid ad found.
     */
    public static boolean hasFullScreenBiddingBuff() {
        final long realEcpmSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if (realEcpmSlotId < 0) {
            return false;
        }
        boolean hasBuff = false;
        try {
            if (UnionAdCacheManager.fullScreenVideoCache.size() > 0
                    && UnionAdCacheManager.fullScreenVideoCache.containsKey(realEcpmSlotId)
                    && UnionAdCacheManager.fullScreenVideoCache.get(realEcpmSlotId) != null
                    && UnionAdCacheManager.fullScreenVideoCache.get(realEcpmSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.fullScreenVideoCache.get(realEcpmSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.fullScreenVideoCache.get(realEcpmSlotId).get(ii).isValid()) {
                        BLogger.d("UAD_LOG", "竞价瀑布流存在缓存全屏视频");
                        hasBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.fullScreenVideoCache.get(realEcpmSlotId).get(ii));
                        UnionAdCacheManager.fullScreenVideoCache.get(realEcpmSlotId).remove(ii);
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasBuff;
    }

    /**
     * Prunes splashBiddingCache for the slot id passed in and returns whether a valid ad remains.
     */
    public static boolean hasOtherBuff(long realSlotId) {
        boolean hasOtherBuff = false;
        try {
            if (UnionAdCacheManager.splashBiddingCache.size() > 0
                    && UnionAdCacheManager.splashBiddingCache.containsKey(realSlotId)
                    && UnionAdCacheManager.splashBiddingCache.get(realSlotId) != null
                    && UnionAdCacheManager.splashBiddingCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.splashBiddingCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.splashBiddingCache.get(realSlotId).get(ii).isValid()) {
                        hasOtherBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.splashBiddingCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.splashBiddingCache.get(realSlotId).remove(ii);
                    }
                }
            }

        } catch (Exception e) {
        }

        return hasOtherBuff;
    }

    /**
     * Takes the highest getMaxCpm result across the slot ids from getSlotIdBuff. Starting from -1
     * means the -2 sentinel never wins. Example: results -2, 15.0, 9.0 give 15.0, and all -2 give
     * -1. There is no try, so a null id list throws to the caller. Each getMaxCpm call also prunes
     * that slot's caches.
     */
    public static double getMaxCpmInBuffs() {
        List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        double maxCpm = -1;
        for (int ii = 0; ii < slotIds.size(); ii++) {
            double cpm = getMaxCpm(slotIds.get(ii));
            if (cpm > maxCpm) {
                maxCpm = cpm;
            }
        }
        return maxCpm;
    }

    /**
     * Prunes feedAdCache for the slot and returns whether a valid ad remains. getHighestCpmBuff
     * calls it before reading get(0).
     */
    public static boolean hasFeedBuff(long realSlotId) {
        boolean hasFeedBuff = false;
        try {
            if (UnionAdCacheManager.feedAdCache.size() > 0
                    && UnionAdCacheManager.feedAdCache.containsKey(realSlotId)
                    && UnionAdCacheManager.feedAdCache.get(realSlotId) != null
                    && UnionAdCacheManager.feedAdCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.feedAdCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.feedAdCache.get(realSlotId).get(ii).isValid()) {
                        hasFeedBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.feedAdCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.feedAdCache.get(realSlotId).remove(ii);
                    }
                }

            }

        } catch (Exception e) {
        }

        return hasFeedBuff;
    }

    /**
     * Prunes the single rewardVideoList, which is not keyed by slot, with the same show-timeout
     * report as the keyed reward checks. The other-scene slot id only gates the check: a negative
     * id returns false even when the list holds valid ads.
     */
    public static boolean hasVivoMultiBuff() {
        boolean hasVivoMultiBuff = false;
        try {

            final long realVivoSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (realVivoSlotId < 0) {
                return false;
            }
            if (UnionAdCacheManager.rewardVideoList.size() > 0) {
                UnionRewardVideoAd removeAd = UnionAdCacheManager.rewardVideoList.get(0);
                for (int ii = UnionAdCacheManager.rewardVideoList.size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoList.get(ii).isValid()) {
                        hasVivoMultiBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.rewardVideoList.get(ii));
                        UnionAdCacheManager.rewardVideoList.remove(ii);
                    }
                }
                if (!hasVivoMultiBuff) {
                    AdReporter.reportAdShowTimeout(removeAd);
                }
            }

            if (hasVivoMultiBuff) {
                BLogger.d("UAD_LOG", "vivo多阶目标价瀑布流缓存");
            }
        } catch (Exception e) {
        }

        return hasVivoMultiBuff;
    }

    /**
     * Prunes feedBiddingCache for the slot and returns whether a valid ad remains.
     */
    public static boolean hasFeedBiddingBuff(long realSlotId) {
        boolean hasFeedBuff = false;
        try {
            if (UnionAdCacheManager.feedBiddingCache.size() > 0
                    && UnionAdCacheManager.feedBiddingCache.containsKey(realSlotId)
                    && UnionAdCacheManager.feedBiddingCache.get(realSlotId) != null
                    && UnionAdCacheManager.feedBiddingCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.feedBiddingCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.feedBiddingCache.get(realSlotId).get(ii).isValid()) {
                        hasFeedBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.feedBiddingCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.feedBiddingCache.get(realSlotId).remove(ii);
                    }
                }

            }

        } catch (Exception e) {
        }

        return hasFeedBuff;
    }

    /**
     * Marks the first getFeedBiddingCacheSize entries of the slot's feedBiddingCache with
     * markedFlag and the rest with unmarkedFlag. Example: five entries with a size of 2 mark
     * indices 0 and 1 and unmark 2 to 4. A size of 0 or less leaves every flag untouched.
     */
    public static void handleFeedBiddingCache(long realSlotId) {
        try {
            int feedBidCacheSize = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            // The list size is read first. A slot with no list throws a NullPointerException here,
            // which the catch logs, and no flags change.
            int realBidCacheSize = UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).size();
            BLogger.d("UAD_FEED_LOG", "feedCache1 处理feed bid缓存，服务器下发bid缓存大小：" + feedBidCacheSize + " 实际bid大小：" + realBidCacheSize);
            if (feedBidCacheSize <= 0) {
                return;
            }
            for (int ii = 0; ii < realBidCacheSize; ii++) {
                if (ii < feedBidCacheSize) {
                    //N位缓存
                    UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().flag = markedFlag;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记前N缓存位置：" + ii + " cpm:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().cpm + " source:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().source + " unitId:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().unitId + " flag:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().flag);
                } else {
                    //缓存之外
                    UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().flag = unmarkedFlag;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记非缓存位置：" + ii + " cpm:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().cpm + " source:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().source + " unitId:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().unitId + " flag:" + UnionAdCacheManager.feedBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache1 handleFeedBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Prunes BannerPreloader.biddingCache for the slot and returns whether a valid ad remains.
     */
    public static boolean hasBannerBiddingBuff(long realSlotId) {
        boolean hasFeedBuff = false;
        try {
            if (BannerPreloader.biddingCache.size() > 0
                    && BannerPreloader.biddingCache.containsKey(realSlotId)
                    && BannerPreloader.biddingCache.get(realSlotId) != null
                    && BannerPreloader.biddingCache.get(realSlotId).size() > 0) {
                for (int ii = BannerPreloader.biddingCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (BannerPreloader.biddingCache.get(realSlotId).get(ii).isValid()) {
                        hasFeedBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(BannerPreloader.biddingCache.get(realSlotId).get(ii));
                        BannerPreloader.biddingCache.get(realSlotId).remove(ii);
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasFeedBuff;
    }

    /**
     * Prunes BannerPreloader.waterfallCache for the slot and returns whether a valid ad remains.
     */
    public static boolean hasBannerBuff(long realSlotId) {
        boolean hasFeedBuff = false;
        try {
            if (BannerPreloader.waterfallCache.size() > 0
                    && BannerPreloader.waterfallCache.containsKey(realSlotId)
                    && BannerPreloader.waterfallCache.get(realSlotId) != null
                    && BannerPreloader.waterfallCache.get(realSlotId).size() > 0) {
                for (int ii = BannerPreloader.waterfallCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (BannerPreloader.waterfallCache.get(realSlotId).get(ii).isValid()) {
                        hasFeedBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(BannerPreloader.waterfallCache.get(realSlotId).get(ii));
                        BannerPreloader.waterfallCache.get(realSlotId).remove(ii);
                    }
                }
            }

        } catch (Exception e) {
        }

        return hasFeedBuff;
    }

    /**
     * Prunes fullScreenVideoCache for the slot id given, unlike hasFullScreenBiddingBuff, which
     * reads the bidding slot id. getFullScreenMaxCpm reads get(0) of this list after a true
     * result.
     */
    public static boolean hasSplashBiddingBuff(long realSlotId) {
        boolean hasOtherBuff = false;
        try {
            if (UnionAdCacheManager.fullScreenVideoCache.size() > 0
                    && UnionAdCacheManager.fullScreenVideoCache.containsKey(realSlotId)
                    && UnionAdCacheManager.fullScreenVideoCache.get(realSlotId) != null
                    && UnionAdCacheManager.fullScreenVideoCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.fullScreenVideoCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.fullScreenVideoCache.get(realSlotId).get(ii).isValid()) {
                        hasOtherBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.fullScreenVideoCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.fullScreenVideoCache.get(realSlotId).remove(ii);
                    }
                }
            }

        } catch (Exception e) {
        }

        return hasOtherBuff;
    }

    /**
     * Prunes interactionBiddingCache for the slot and returns whether a valid ad remains.
     */
    public static boolean hasInterBiddingBuff(long realSlotId) {
        boolean hasOtherBuff = false;
        try {
            if (UnionAdCacheManager.interactionBiddingCache.size() > 0
                    && UnionAdCacheManager.interactionBiddingCache.containsKey(realSlotId)
                    && UnionAdCacheManager.interactionBiddingCache.get(realSlotId) != null
                    && UnionAdCacheManager.interactionBiddingCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.interactionBiddingCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.interactionBiddingCache.get(realSlotId).get(ii).isValid()) {
                        hasOtherBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.interactionBiddingCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.interactionBiddingCache.get(realSlotId).remove(ii);
                    }
                }
            }

        } catch (Exception e) {
        }

        return hasOtherBuff;
    }

    /**
     * Prunes fullScreenBiddingCache for the slot. getFullScreenMaxCpm relies on this pruning
     * before it reads get(0).
     */
    public static boolean hasFullBiddingBuff(long realSlotId) {
        boolean hasOtherBuff = false;
        try {
            if (UnionAdCacheManager.fullScreenBiddingCache.size() > 0
                    && UnionAdCacheManager.fullScreenBiddingCache.containsKey(realSlotId)
                    && UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId) != null
                    && UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).get(ii).isValid()) {
                        hasOtherBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).get(ii));
                        UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).remove(ii);
                    }
                }
            }

        } catch (Exception e) {
        }

        return hasOtherBuff;
    }

    /**
     * Prunes interactionAdCache for the given id and returns whether a valid ad remains.
     */
    public static boolean hasInteractionBuff(long rewardId) {
        boolean hasInteractionBuff = false;
        try {
            if (UnionAdCacheManager.interactionAdCache.size() > 0
                    && UnionAdCacheManager.interactionAdCache.containsKey(rewardId)
                    && UnionAdCacheManager.interactionAdCache.get(rewardId) != null
                    && UnionAdCacheManager.interactionAdCache.get(rewardId).size() > 0) {
                for (int ii = UnionAdCacheManager.interactionAdCache.get(rewardId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.interactionAdCache.get(rewardId).get(ii).isValid()) {
                        hasInteractionBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.interactionAdCache.get(rewardId).get(ii));
                        UnionAdCacheManager.interactionAdCache.get(rewardId).remove(ii);
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasInteractionBuff;
    }

    /**
     * Marks the first getBiddingCacheSize entries of the slot's rewardBiddingCache with markedFlag
     * and the rest with unmarkedFlag. Inside the window, an entry still carrying timeWinFlag first
     * triggers an ad_bid_time_win event. The flag is then overwritten with markedFlag, so a later
     * call does not report that entry again unless timeWinFlag is set on it once more.
     */
    public static void handleBiddingCache(long realSlotId) {
        try {
            int bidCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            // The log reads the list size before the bidCacheSize check. A missing list for the
            // slot throws here, the catch logs it, and no flags change.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + bidCacheSize + " 实际bidding缓存大小="
                    + UnionAdCacheManager.rewardBiddingCache.get(Long.valueOf(realSlotId)).size());
            if (bidCacheSize <= 0) {
                return;
            }
            for (int ii = 0; ii < UnionAdCacheManager.rewardBiddingCache.get(realSlotId).size(); ii++) {
                if (ii < bidCacheSize) {
                    //N位缓存
                    if (UnionAdCacheManager.rewardBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().flag == timeWinFlag) {
                        final AdInfo2 info = UnionAdCacheManager
                                .rewardBiddingCache.get(realSlotId)
                                .get(ii).getAdInfo();
                        // Event reporting has its own try, so a failure there does not stop the
                        // flag update below or the remaining entries.
                        try {
                            BLogger.d("UAD_BIDDING_CACHE_LOG", "biddingTimeWin：cpm=" + info.cpm);
                            ReportHandler.onEvent("ad_bid_time_win", AdReporter.toEventParams(info));
                        } catch (Exception e) {
                        }
                    }
                    UnionAdCacheManager.rewardBiddingCache.get(realSlotId).get(ii).getAdInfo().flag = markedFlag;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + ii + " cpm=" + UnionAdCacheManager
                            .rewardBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().cpm + " unitId=" + UnionAdCacheManager
                            .rewardBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().unitId + " source:" + UnionAdCacheManager
                            .rewardBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().source);
                } else {
                    //缓存之外
                    UnionAdCacheManager.rewardBiddingCache.get(realSlotId).get(ii).getAdInfo().flag = unmarkedFlag;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Does the same marking as handleBiddingCache but on fullScreenBiddingCache, without the
     * time-win event. The window size comes from the same getBiddingCacheSize setting as the
     * reward list, so changing that setting affects both.
     */
    public static void handleFullBiddingCache(long realSlotId) {
        try {
            int bidCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            BLogger.d("UAD_FULL_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + bidCacheSize + " 实际bidding缓存大小="
                    + UnionAdCacheManager.fullScreenBiddingCache.get(Long.valueOf(realSlotId)).size());
            if (bidCacheSize <= 0) {
                return;
            }
            for (int ii = 0; ii < UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).size(); ii++) {
                if (ii < bidCacheSize) {
                    //N位缓存
                    UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).get(ii).getAdInfo().flag = markedFlag;
                    BLogger.d("UAD_FULL_LOG", "标记缓存位置pos=" + ii + " cpm=" + UnionAdCacheManager
                            .fullScreenBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().cpm + " unitId=" + UnionAdCacheManager
                            .fullScreenBiddingCache.get(Long.valueOf(realSlotId)).get(ii).getAdInfo().unitId);
                } else {
                    //缓存之外
                    UnionAdCacheManager.fullScreenBiddingCache.get(realSlotId).get(ii).getAdInfo().flag = unmarkedFlag;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "handleFullBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Marks interactionBiddingCache for the slot using getInterBiddingCacheSize, and logs each
     * entry's flag after setting it. A slot with no list throws at the size read, and only the
     * catch log runs.
     */
    public static void handleInterBiddingCache(long realSlotId) {
        try {
            int bidCacheSize = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
            int realCacheSize = UnionAdCacheManager.interactionBiddingCache.get(realSlotId).size();
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne 处理bidding缓存，服务器配置bidding缓存大小=" + bidCacheSize + " 实际插屏bidding缓存大小：" + realCacheSize);
            if (bidCacheSize <= 0) {
                return;
            }
            for (int ii = 0; ii < realCacheSize; ii++) {
                if (ii < bidCacheSize) {  //N位缓存
                    UnionAdCacheManager.interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().flag = markedFlag;  //插屏缓存位置开始标记
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：标记插屏bidding缓存位置pos:" + ii + " cpm:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().cpm + " source:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().source + " unitId:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().unitId + " Wf_switch:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().wfSwitch + " flag:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().flag);
                } else {  //缓存之外
                    UnionAdCacheManager.interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().flag = unmarkedFlag;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：非标记插屏bidding缓存位置pos:" + ii + " cpm:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().cpm + " source:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().source + " unitId:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().unitId + " Wf_switch:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().wfSwitch + " flag:" + UnionAdCacheManager
                            .interactionBiddingCache.get(realSlotId).get(ii).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_CP_LOG", "handleInterBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Tags the first getNewBiddingCacheSize entries of the slot's rewardOtherCache with
     * timeWinFlag instead of markedFlag, and the rest with unmarkedFlag. Example: four entries
     * with a size of 1 give flags 2, 0, 0, 0. Flags stay unchanged when the size is 0 or less, or
     * when the list is missing, which throws at the log line and is caught.
     */
    public static void handleNewBiddingCache(long otherSlotId) {
        try {
            int newBidCacheSize = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理定时bidding缓存，服务器配置bidding缓存大小=" + newBidCacheSize + " 实际定时bidding缓存大小="
                    + UnionAdCacheManager.rewardOtherCache.get(Long.valueOf(otherSlotId)).size());
            if (newBidCacheSize <= 0) {
                return;
            }
            for (int ii = 0; ii < UnionAdCacheManager.rewardOtherCache.get(otherSlotId).size(); ii++) {
                if (ii < newBidCacheSize) {
                    //N位缓存
                    UnionAdCacheManager.rewardOtherCache.get(otherSlotId).get(ii).getAdInfo().flag = timeWinFlag;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + ii + " cpm=" + UnionAdCacheManager
                            .rewardOtherCache.get(Long.valueOf(otherSlotId)).get(ii).getAdInfo().cpm + " unitId=" + UnionAdCacheManager
                            .rewardOtherCache.get(Long.valueOf(otherSlotId)).get(ii).getAdInfo().unitId);
                } else {
                    //缓存之外
                    UnionAdCacheManager.rewardOtherCache.get(otherSlotId).get(ii).getAdInfo().flag = unmarkedFlag;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleNewBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Looks at the first non-empty rewardVideoCache list among the slot, highest, other-scene and
     * bidding ids, in that order. It returns true only if every ad in that one list fails isValid.
     * Later lists are not consulted once one is found, and nothing is removed. The result is false
     * when all four lists are empty or missing.
     */
    private static boolean hasOnlyInvalidBuff(long slotId) {
        try {
            long highRewardId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            final long realMainSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            final long realEcpmSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            if (UnionAdCacheManager.rewardVideoCache.containsKey(slotId)
                    && UnionAdCacheManager.rewardVideoCache.get(slotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(slotId).size() > 0) {
                for (int ii = UnionAdCacheManager.rewardVideoCache.get(slotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(slotId).get(ii).isValid()) {
                        return false;
                    }
                }
                // Example: if the slot list holds two expired ads, this returns true even when the
                // bidding slot list holds a valid ad, because only the first non-empty list is
                // examined.
                return true;
            } else if (UnionAdCacheManager.rewardVideoCache.containsKey(highRewardId)
                    && UnionAdCacheManager.rewardVideoCache.get(highRewardId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(highRewardId).size() > 0) {
                for (int ii = UnionAdCacheManager.rewardVideoCache.get(highRewardId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(highRewardId).get(ii).isValid()) {
                        return false;
                    }
                }
                return true;
            } else if (UnionAdCacheManager.rewardVideoCache.containsKey(realMainSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realMainSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(realMainSlotId).get(ii).isValid()) {
                        return false;
                    }
                }
                return true;
            } else if (UnionAdCacheManager.rewardVideoCache.containsKey(realEcpmSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).size() > 0) {
                for (int ii = UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).get(ii).isValid()) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 从该位置相关的各类激励视频缓存中取cpm最高的广告信息，没有缓存时返回null
     */
    public static AdInfo2 getBestAdInfo(long slotId) {
        // Collects one candidate per cache, each after its has...Buff check has pruned expired
        // ads. These are the first ad of the slot's waterfall, the highest slot, the bidding slot
        // and the other-scene slot. The first ad of the slot's rewardOtherCache and
        // rewardBiddingCache join when valid. The list is sorted with ComparatorSort and the first
        // AdInfo is returned. The result is null when nothing qualifies or an exception occurs.
        // The has...Buff calls can send timeout reports and shrink the caches.
        List<UnionRewardVideoAd> bufList = new ArrayList<>();
        try {
            //本位置瀑布流
            if (hasBuff(slotId)) {
                // hasBuff has just pruned expired entries, so get(0) here is valid.
                bufList.add(UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(slotId)).get(0));
            }
            //高价瀑布流
            if (hasHighRewardBuff()) {
                long realRewardId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                bufList.add(UnionAdCacheManager.highestRewardCache.get(Long.valueOf(realRewardId)).get(0));
            }

            //竞价
            if (hasBiddingBuff()) {
                bufList.add(UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(AdTool.getAdTool().getAdxManager()
                        .getBiddingSlotId())).get(0));
            }

            //其他场景瀑布流
            if (hasOtherSceneBuff()) {
                long realVivoSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                bufList.add(UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realVivoSlotId)).get(0));
            }

            // These two lists are not pruned and only their first ad is tested. A valid ad further
            // down is not considered when the first one has expired.
            if (UnionAdCacheManager.rewardOtherCache.size() > 0
                    && UnionAdCacheManager.rewardOtherCache.get(slotId) != null
                    && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0
                    && UnionAdCacheManager.rewardOtherCache.get(slotId).get(0).isValid()) {
                bufList.add(UnionAdCacheManager.rewardOtherCache.get(Long.valueOf(slotId)).get(0));
            }

            if (UnionAdCacheManager.rewardBiddingCache.size() > 0
                    && UnionAdCacheManager.rewardBiddingCache.get(slotId) != null
                    && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0
                    && UnionAdCacheManager.rewardBiddingCache.get(slotId).get(0).isValid()) {
                bufList.add(UnionAdCacheManager.rewardBiddingCache.get(Long.valueOf(slotId)).get(0));
            }
            // Sorting reorders only this local list; the cached lists keep their order.
            if (bufList.size() > 0) {
                // The winner is whatever ComparatorSort places at index 0. The cpm strings are not
                // parsed on this path.
                Collections.sort(bufList, new ComparatorSort());
                BLogger.d("UAD_LOG", bufList.get(0).getAdInfo().wfId + " 场景cpm最高缓存信息 source=" + bufList.get(0).getAdInfo().source + " cpm=" + bufList.get(0).getAdInfo().cpm + " unitId=" + bufList.get(0).getAdInfo().unitId);
                return bufList.get(0).getAdInfo();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Chooses the same list hasBiddingCache does: rewardBiddingCache when the slot has no Bso
     * list, otherwise rewardOtherCache. Returns true only if that list is non-empty and every ad
     * in it fails isValid. An empty or missing list gives false, and nothing is removed.
     */
    private static boolean isBiddingOnlyCache(long slotId) {
        try {
            List<AdSetting.Data.As.Wf.Bso> wfList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (wfList == null || wfList.size() == 0) {
                if (UnionAdCacheManager.rewardBiddingCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardBiddingCache.get(slotId) != null
                        && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
                    for (int ii = UnionAdCacheManager.rewardBiddingCache.get(slotId).size() - 1; ii >= 0; ii--) {
                        if (UnionAdCacheManager.rewardBiddingCache.get(slotId).get(ii).isValid()) {
                            return false;
                        }
                    }
                    return true;
                }
            } else {
                if (UnionAdCacheManager.rewardOtherCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardOtherCache.get(slotId) != null
                        && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
                    for (int ii = UnionAdCacheManager.rewardOtherCache.get(slotId).size() - 1; ii >= 0; ii--) {
                        if (UnionAdCacheManager.rewardOtherCache.get(slotId).get(ii).isValid()) {
                            return false;
                        }
                    }
                    return true;
                }
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns the parsed cpm of the best cached reward ad for this slot, using the same candidate
     * caches as getBestAdInfo. It returns -2 when something was cached but no valid candidate
     * remained. It returns -1 when nothing was cached or an exception occurred. Example: a slot
     * whose waterfall held only expired ads gives -2, because hasBuff prunes them and leaves no
     * candidate.
     */
    public static double getMaxCpm(long slotId) {
        List<UnionRewardVideoAd> bufList = new ArrayList<>();
        try {
            long highRewardId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            final long realEcpmSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            final long realVivoSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();

            //是否存在任一缓存（含已过期的）
            boolean hasBf = UnionAdCacheManager.rewardVideoCache.containsKey(slotId)
                    && UnionAdCacheManager.rewardVideoCache.get(slotId).size() > 0
                    || UnionAdCacheManager.highestRewardCache.size() > 0
                    || UnionAdCacheManager.rewardVideoCache.containsKey(realEcpmSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realEcpmSlotId).size() > 0
                    || UnionAdCacheManager.rewardVideoCache.containsKey(realVivoSlotId)
                    && UnionAdCacheManager.rewardVideoCache.get(realVivoSlotId).size() > 0
                    || UnionAdCacheManager.rewardOtherCache.containsKey(slotId)
                    && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0
                    || UnionAdCacheManager.rewardBiddingCache.containsKey(slotId)
                    && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0;

            // hasBf above was computed before any pruning, so expired ads count toward it; that
            // lets -2 separate "only expired" from "empty". Because && binds tighter than ||, each
            // containsKey and size pair forms one term. highestRewardCache counts if it holds any
            // key at all. A key mapped to null makes its size() throw, and the method then returns
            // -1.
            if (hasBuff(slotId)) {
                bufList.add(UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(slotId)).get(0));
            }
            if (hasHighRewardBuff()) {
                bufList.add(UnionAdCacheManager.highestRewardCache.get(Long.valueOf(highRewardId)).get(0));
            }

            //竞价
            if (hasBiddingBuff()) {
                bufList.add(UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realEcpmSlotId)).get(0));
            }

            //其他场景瀑布流
            if (hasOtherSceneBuff()) {
                bufList.add(UnionAdCacheManager.rewardVideoCache.get(Long.valueOf(realVivoSlotId)).get(0));
            }
            // hasThirdBiddingBuff prunes both the timed and the third-party bidding lists for the
            // slot. Each list that is still non-empty then contributes its first ad, which has
            // passed isValid.
            if (hasThirdBiddingBuff(slotId)) {
                if (UnionAdCacheManager.rewardOtherCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
                    bufList.add(UnionAdCacheManager.rewardOtherCache.get(Long.valueOf(slotId)).get(0));
                }

                if (UnionAdCacheManager.rewardBiddingCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
                    bufList.add(UnionAdCacheManager.rewardBiddingCache.get(Long.valueOf(slotId)).get(0));
                }
            }
            if (bufList.size() > 0) {
                Collections.sort(bufList, new ComparatorSort());
                BLogger.d("UAD_LOG", bufList.get(0).getAdInfo().wfId + " 场景cpm最高缓存信息 source=" + bufList.get(0).getAdInfo().source + " cpm=" + bufList.get(0).getAdInfo().cpm + " unitId=" + bufList.get(0).getAdInfo().unitId);
                return Double.parseDouble(bufList.get(0).getAdInfo().cpm);
            } else if (hasBf) {
                return -2;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /*缓存状态码
    1：无缓存 2：bid缓存和瀑布流缓存均无有效广告 3：有bid缓存，bid最高cpm小于等于均价
    * */
    public static String getCacheStatusCode(long slotId) {
        // Maps the slot's cache state to a status code, and the first matching rule wins. It
        // returns "1" when neither the bidding list chosen by hasBiddingCache nor any of the four
        // rewardVideoCache lists has entries. It returns "2" when the bidding list and the first
        // non-empty waterfall list both hold only expired ads. It returns "3" for the case below
        // and "" otherwise. None of the helpers used here prune.
        try {
            if (!hasBiddingCache(slotId) && !hasAnyBuffForSlots(slotId)) {
                //1：无缓存
                return "1";
            } else if (isBiddingOnlyCache(slotId) && hasOnlyInvalidBuff(slotId)) {
                //2：bid缓存和瀑布流缓存均无有效广告
                return "2";
            } else if (hasBiddingCache(slotId) && !hasAnyBuffForSlots(slotId)) {
                List<AdSetting.Data.As.Wf.Bso> wfList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
                // Code "3" is only considered when the slot has no Bso list, so hasBiddingCache
                // was looking at rewardBiddingCache. That list's first ad cpm is compared with the
                // configured average. Example: an average of 20 and a first cpm of 15 give "3",
                // while an average of 0 gives "".
                if (wfList == null || wfList.size() == 0) {
                    double mAvgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    List<UnionRewardVideoAd> ads = UnionAdCacheManager.rewardBiddingCache.get(slotId);
                    double maxCPM = Double.parseDouble(ads.get(0).getCpm());
                    // Both conditions are needed: a cpm at or below the average is not enough when
                    // the average is 0 or less.
                    if (maxCPM <= mAvgCpm && mAvgCpm > 0) {
                        //3：有bid缓存，bid最高cpm小于等于均价
                        return "3";
                    }
                }
            }
            return "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * True when the bidding list for the slot is non-empty, expired ads included. The list is
     * chosen by configuration: rewardBiddingCache when getBsoListNew returns null or empty,
     * rewardOtherCache otherwise. getHighOffset and getCacheStatusCode both depend on this choice.
     */
    public static boolean hasBiddingCache(long slotId) {
        try {
            List<AdSetting.Data.As.Wf.Bso> wfList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (wfList == null || wfList.size() == 0) {
                if (UnionAdCacheManager.rewardBiddingCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardBiddingCache.get(slotId) != null
                        && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
                    return true;
                }
            } else {
                if (UnionAdCacheManager.rewardOtherCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardOtherCache.get(slotId) != null
                        && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Marks BannerPreloader.biddingCache for the slot using getBannerBiddingCacheSize, the first N
     * with markedFlag and the rest with unmarkedFlag. A missing list throws at the size read and
     * is only logged.
     */
    public static void handleBannerBiddingCache(long realSlotId) {
        try {
            int bidCacheSize = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            int realCacheSize = BannerPreloader.biddingCache.get(realSlotId).size();
            BLogger.d("UAD_BANNER_LOG", "处理banner bidding缓存，服务器配置banner bidding缓存大小=" + bidCacheSize + " 实际Banner bidding缓存大小：" + realCacheSize);
            if (bidCacheSize <= 0) {
                return;
            }
            for (int ii = 0; ii < realCacheSize; ii++) {
                if (ii < bidCacheSize) {  //N位缓存
                    BannerPreloader.biddingCache.get(realSlotId).get(ii).getAdInfo().flag = markedFlag;
                    BLogger.d("UAD_BANNER_LOG", "标记banner bidding缓存位置pos:" + ii + " cpm:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().cpm + " source:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().source + " unitId:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().unitId + " Wf_switch:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().wfSwitch + " flag:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().flag);
                } else {  //缓存之外
                    BannerPreloader.biddingCache.get(realSlotId).get(ii).getAdInfo().flag = unmarkedFlag;
                    BLogger.d("UAD_BANNER_LOG", "非标记banner bidding缓存位置pos:" + ii + " cpm:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().cpm + " source:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().source + " unitId:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().unitId + " Wf_switch:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().wfSwitch + " flag:" + BannerPreloader
                            .biddingCache.get(realSlotId).get(ii).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "handleBannerBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Returns -1 when the high-cpm reward switch is off. Otherwise the full-screen maximum is
     * returned whenever it is 0 or more. Only a -1 from getFullScreenMaxCpm falls through to
     * getMaxCpm, whose -2 or -1 is returned unchanged. Both calls prune the caches they read.
     */
    public static double getHighCpmReward(long realSlotId) {
        try {
            boolean isOpen = AdTool.getAdTool().getAdxManager().isGetHighCpmReward();
            if (!isOpen) {
                return -1;
            }
            double cpm = getFullScreenMaxCpm(realSlotId);
            if (cpm >= 0) {
                return cpm;
            }
            cpm = getMaxCpm(realSlotId);
            return cpm;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Considers the first ad of fullScreenVideoCache and of fullScreenBiddingCache for the slot,
     * each after its pruning check. It sorts them with ComparatorSort and parses the winner's cpm.
     * It returns -1 when neither holds a valid ad or an exception occurs, and unlike getMaxCpm it
     * has no -2 result.
     */
    public static double getFullScreenMaxCpm(long slotId) {
        List<UnionFullScreenVideoAd> bufList = new ArrayList<>();
        try {

            if (hasSplashBiddingBuff(slotId)) {
                bufList.add(UnionAdCacheManager.fullScreenVideoCache.get(Long.valueOf(slotId)).get(0));
            }
            if (hasFullBiddingBuff(slotId)) {
                bufList.add(UnionAdCacheManager.fullScreenBiddingCache.get(Long.valueOf(slotId)).get(0));
            }
            if (bufList.size() > 0) {
                Collections.sort(bufList, new ComparatorSort());
                BLogger.d("UAD_LOG", bufList.get(0).getAdInfo().wfId + " 场景cpm最高缓存信息 source=" + bufList.get(0).getAdInfo().source + " cpm=" + bufList.get(0).getAdInfo().cpm + " unitId=" + bufList.get(0).getAdInfo().unitId);
                return Double.parseDouble(bufList.get(0).getAdInfo().cpm);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * This is the interaction-ad counterpart of getMaxCpm, returning -1 when the switch is off.
     * Otherwise it prunes interactionAdCache and interactionBiddingCache for the slot inline. It
     * then sorts the first valid ad of each with ComparatorSort and parses the winner's cpm.
     */
    public static double getInteractionMaxCpm(long slotId) {
        double maxCpm = -1;
        try {
            boolean isOpen = AdTool.getAdTool().getAdxManager().isGetHighCpmInsert();
            if (!isOpen) {
                return -1;
            }
            List<UnionInteractionAd> bufList = new ArrayList<>();

            //是否移除过过期缓存
            boolean hasExpired = false;
            boolean hasInteractionBuff = false;
            if (UnionAdCacheManager.interactionAdCache.size() > 0
                    && UnionAdCacheManager.interactionAdCache.containsKey(slotId)
                    && UnionAdCacheManager.interactionAdCache.get(slotId) != null
                    && UnionAdCacheManager.interactionAdCache.get(slotId).size() > 0) {
                for (int ii = UnionAdCacheManager.interactionAdCache.get(slotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.interactionAdCache.get(slotId).get(ii).isValid()) {
                        hasInteractionBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.interactionAdCache.get(Long.valueOf(slotId)).get(ii));
                        UnionAdCacheManager.interactionAdCache.get(slotId).remove(ii);
                        hasExpired = true;
                    }
                }
            }
            // After the loop every entry left in the list has passed isValid, so index 0 is a
            // valid ad.
            if (hasInteractionBuff) {
                bufList.add(UnionAdCacheManager.interactionAdCache.get(Long.valueOf(slotId)).get(0));
            }
            boolean hasInterBiddingBuff = false;
            if (UnionAdCacheManager.interactionBiddingCache.size() > 0
                    && UnionAdCacheManager.interactionBiddingCache.containsKey(slotId)
                    && UnionAdCacheManager.interactionBiddingCache.get(slotId) != null
                    && UnionAdCacheManager.interactionBiddingCache.get(slotId).size() > 0) {
                for (int ii = UnionAdCacheManager.interactionBiddingCache.get(slotId).size() - 1; ii >= 0; ii--) {
                    if (UnionAdCacheManager.interactionBiddingCache.get(slotId).get(ii).isValid()) {
                        hasInterBiddingBuff = true;
                    } else {
                        AdReporter.reportAdCacheTimeout(
                                UnionAdCacheManager.interactionBiddingCache.get(Long.valueOf(slotId)).get(ii));
                        UnionAdCacheManager.interactionBiddingCache.get(slotId).remove(ii);
                        hasExpired = true;
                    }
                }
            }
            if (hasInterBiddingBuff) {
                bufList.add(UnionAdCacheManager.interactionBiddingCache.get(Long.valueOf(slotId)).get(0));
            }
            // There are at most two candidates, so the sort only decides which one ComparatorSort
            // places first.
            if (bufList.size() > 0) {
                Collections.sort(bufList, new ComparatorSort());
                BLogger.d("UAD_LOG", bufList.get(0).getAdInfo().wfId + " 场景cpm最高缓存信息 source=" + bufList.get(0).getAdInfo().source + " cpm=" + bufList.get(0).getAdInfo().cpm + " unitId=" + bufList.get(0).getAdInfo().unitId);
                maxCpm = Double.parseDouble(bufList.get(0).getAdInfo().cpm);
            } else if (hasExpired) {
                return -2;
            }
        } catch (Exception e) {
        }

        return maxCpm;
    }

    /**
     * Returns the larger of the first feed ad's cpm and the first feed bidding ad's cpm for the
     * slot, or 0 when neither is present. Each is read only after its has...Buff check has pruned
     * expired ads. There is no try, so a non-numeric cpm throws to the caller. Example: feed 8.0
     * and bidding 12.5 give 12.5.
     */
    public static double getHighestCpmBuff(long slotId) {
        double feedCpm;
        if (hasFeedBuff(slotId)
                && UnionAdCacheManager.feedAdCache.size() > 0
                && UnionAdCacheManager.feedAdCache.containsKey(slotId)
                && UnionAdCacheManager.feedAdCache.get(slotId) != null
                && UnionAdCacheManager.feedAdCache.get(slotId).size() > 0
                && UnionAdCacheManager.feedAdCache.get(slotId).get(0).getAdInfo() != null) {
            feedCpm = Double.parseDouble(UnionAdCacheManager.feedAdCache.get(slotId).get(0).getAdInfo().cpm);
        } else {
            feedCpm = 0;
        }
        // The extra size and null checks repeat what hasFeedBiddingBuff established, and they also
        // require a non-null AdInfo before parsing.
        if (hasFeedBiddingBuff(slotId)
                && UnionAdCacheManager.feedBiddingCache.size() > 0
                && UnionAdCacheManager.feedBiddingCache.containsKey(slotId)
                && UnionAdCacheManager.feedBiddingCache.get(slotId) != null
                && UnionAdCacheManager.feedBiddingCache.get(slotId).size() > 0
                && UnionAdCacheManager.feedBiddingCache.get(slotId).get(0).getAdInfo() != null) {
            double feedBiddingCpm = Double.parseDouble(UnionAdCacheManager.feedBiddingCache.get(slotId).get(0).getAdInfo().cpm);
            // The comparison is strict, so on equal cpms the feed value is returned.
            if (feedBiddingCpm > feedCpm) {
                return feedBiddingCpm;
            }
        }
        return feedCpm;
    }
}
