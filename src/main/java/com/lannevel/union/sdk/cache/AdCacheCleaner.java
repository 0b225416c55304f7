/*
 * Prunes per-slot ad cache lists held in static maps on UnionAdCacheManager and BannerPreloader,
 * and drops entries after a reward ad is shown. The five pruning methods share one pattern: they
 * look up the slot's list, walk it from the end, and remove each entry whose AdInfo flag differs
 * from a shared flag on AdCacheManager or that reports isValid() false. Most use markedFlag; the
 * timed reward list uses timeWinFlag. Those flags must be set on the winning entries before a
 * pruning method runs, or every entry in the list is removed. removeConsumedAd chooses which list
 * to shrink from the shown ad's biddingType, and for "2" it delegates to removeUnmarkedBidding.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache2.BannerPreloader;

/**
 * AdCacheCleaner
 *
 * <p>5 个 removeUnmarked* 方法：比价完成后按 markedFlag / timeWinFlag 清理未胜出的
 * bidding 缓存。另含 removeConsumedAd（激励广告消耗后的缓存清理 + highestRewardCache 处理）。
 */
public final class AdCacheCleaner {

    /**
     * 按 slotId 清理未胜出 bidding。
     */
    public static void removeUnmarkedBidding(long slotId) {
        // Any exception inside, such as a list entry whose getAdInfo() returns null, is logged and
        // ends the pass; entries already removed stay removed.
        try {
            // 启动bidding拉取结束之后，已经拉取好的缓存池中有的非优势bidding需要清除，保留优质bidding
            if (UnionAdCacheManager.rewardBiddingCache.containsKey(slotId) && UnionAdCacheManager.rewardBiddingCache.get(slotId) != null && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding请求,cacheBiddingVideoAd.size=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).size() + "删掉没有标记的bidding广告位");
                // Walking from the last index down means a removal only shifts entries that were
                // already checked. For a list of size 3, removing index 2 leaves indices 1 and 0
                // unchanged; a forward walk would skip the entry after each removal.
                for (int i = UnionAdCacheManager.rewardBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    // An entry is kept only when it is both marked and valid. With markedFlag = 5,
                    // an entry with flag 5 that is valid stays, an entry with flag 4 is removed
                    // even if valid, and an entry with flag 5 that is invalid is also removed.
                    if ((AdCacheManager.markedFlag != UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().flag || !UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).isValid())) {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "比价结束，清除bidding缓存:cpm=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().unitId);
                        // Removal is by index, so the list shrinks in place and later callers see
                        // the pruned list under the same slot key.
                        UnionAdCacheManager.rewardBiddingCache.get(slotId).remove(i);
                    } else {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "保留bidding缓存:cpm=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().unitId);
                    }
                }
                // The size logged here is how many marked, valid entries survived the pass.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * 新类型 bidding 缓存清理(定时触发)。
     */
    public static void removeUnmarkedNewBidding(long slotId) {
        // Same pruning as removeUnmarkedBidding, but it works on the timed reward list and logs no
        // per-entry decisions.
        try {
            // 启动bidding拉取结束之后，已经拉取好的缓存池中有的非优势bidding需要清除，保留优质bidding
            if (UnionAdCacheManager.rewardOtherCache.containsKey(slotId) && UnionAdCacheManager.rewardOtherCache.get(slotId) != null && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + UnionAdCacheManager.rewardOtherCache.get(slotId).size() + " 删掉没有标记的bidding广告位");
                for (int i = UnionAdCacheManager.rewardOtherCache.get(slotId).size() - 1; i >= 0; i--) {
                    // This list is compared against timeWinFlag, not markedFlag, so the timed
                    // round and the startup round mark their winners separately.
                    if (AdCacheManager.timeWinFlag != UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().flag || !UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).isValid()) {
                        UnionAdCacheManager.rewardOtherCache.get(slotId).remove(i);
                    }
                }
                // The message text matches the one logged before the loop; only the size tells the
                // two lines apart.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + UnionAdCacheManager.rewardOtherCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * Banner bidding 缓存清理。
     */
    public static void removeUnmarkedBannerBidding(long slotId) {
        // Covers the banner bidding list kept on BannerPreloader, which sits apart from the
        // reward, feed and full-screen lists on UnionAdCacheManager.
        try {
            // 启动bidding拉取结束之后，已经拉取好的缓存池中有的非优势bidding需要清除，保留优质bidding
            if (BannerPreloader.biddingCache.containsKey(slotId) && BannerPreloader.biddingCache.get(slotId) != null && BannerPreloader.biddingCache.get(slotId).size() > 0) {
                BLogger.d("UAD_BANNER_LOG", "banner bid size：" + BannerPreloader.biddingCache.get(slotId).size());
                for (int i = BannerPreloader.biddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    // Banner entries are judged against the same markedFlag as the reward, feed
                    // and full-screen lists, so a single marking round covers all four.
                    if (AdCacheManager.markedFlag != BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag || !BannerPreloader.biddingCache.get(slotId).get(i).isValid()) {
                        BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删除非标记source：" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().source + " cpm:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().cpm + " unitID:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + BannerPreloader.biddingCache.get(slotId).get(i).isValid());
                        BannerPreloader.biddingCache.get(slotId).remove(i);
                    } else {
                        BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 保留前N标记source：" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().source + " cpm:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag + " unitID:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + BannerPreloader.biddingCache.get(slotId).get(i).isValid());
                    }
                }
                BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删掉未标记bidding广告位后,bid size=" + BannerPreloader.biddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "bannerAdCacheThree removeNCacheBiddingBannerAd Exception:" + e.getMessage());
        }
    }

    /**
     * Feed bidding 缓存清理。
     */
    public static void removeUnmarkedFeedBidding(long slotId) {
        try {
            // Unlike the other methods, nothing is logged before the loop; a missing, null or
            // empty list returns without any log line.
            if (UnionAdCacheManager.feedBiddingCache.containsKey(slotId) && UnionAdCacheManager.feedBiddingCache.get(slotId) != null && UnionAdCacheManager.feedBiddingCache.get(slotId).size() > 0) {
                for (int i = UnionAdCacheManager.feedBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    // Same keep rule as the other lists: flag equal to markedFlag and isValid()
                    // true.
                    if (AdCacheManager.markedFlag != UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().flag || !UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).isValid()) {
                        BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记source:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().source + " cpm:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().flag + " unitId:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).isValid());
                        UnionAdCacheManager.feedBiddingCache.get(slotId).remove(i);
                    } else {
                        BLogger.d("UAD_FEED_LOG", "feedCache3 保留前N标记source：" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().source + " cpm:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().flag + " unitId:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + UnionAdCacheManager.feedBiddingCache.get(slotId).get(i).isValid());
                    }
                }
                // Logged only when the list existed and was non-empty at the start.
                BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记后bid队列大小:" + UnionAdCacheManager.feedBiddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_FEED_LOG", "feedCache3 removeNCacheBiddingFeedAd error:" + e.getMessage());
        }
    }

    /**
     * FullScreen bidding 缓存清理。
     */
    public static void removeUnmarkedFullBidding(long slotId) {
        // Full-screen counterpart of the banner pass, with the same markedFlag rule and per-entry
        // logging.
        try {
            // 启动bidding拉取结束之后，已经拉取好的缓存池中有的非优势bidding需要清除，保留优质bidding
            if (UnionAdCacheManager.fullScreenBiddingCache.containsKey(slotId) && UnionAdCacheManager.fullScreenBiddingCache.get(slotId) != null && UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size() > 0) {
                BLogger.d("UAD_FULL_LOG", "FullThree bid size：" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size());
                for (int i = UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    // An expired entry is removed here even when it carries the winning mark.
                    if (AdCacheManager.markedFlag != UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().flag || !UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).isValid()) {
                        BLogger.d("UAD_FULL_LOG", "FullThree 删除非标记source：" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().source + " cpm:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().cpm + " unitID:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).isValid());
                        UnionAdCacheManager.fullScreenBiddingCache.get(slotId).remove(i);
                    } else {
                        BLogger.d("UAD_FULL_LOG", "FullThree 保留前N标记source：" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().source + " cpm:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().flag + " unitID:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().unitId + " isValid:" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).isValid());
                    }
                }
                BLogger.d("UAD_FULL_LOG", "FullThree 删掉未标记bidding广告位后,bid size=" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "FullThree removeNCacheBiddingFullAd Exception:" + e.getMessage());
        }
    }

    /**
     * 激励广告消耗后的通用清理。
     *
     * @param rewardVideoAd 被消耗的激励广告实例
     */
    public static void removeConsumedAd(UnionRewardVideoAd rewardVideoAd) {
        // Any exception ends the method silently, because the catch block neither logs nor
        // rethrows.
        try {
            // The local copy of slotId is used by some lookups, while others call getAdInfo()
            // again; both give the same key.
            long slotId = rewardVideoAd.getAdInfo().slotId;
            // Putting the literal first keeps a null biddingType out of the "2" and "3" branches,
            // so such an ad falls through to the waterfall branch.
            if ("2".equals(rewardVideoAd.getAdInfo().biddingType)) {
                // This lookup is not guarded by containsKey, so a slot with no bidding list throws
                // here and the catch ends the method before any cleanup.
                for (int i = 0; i < UnionAdCacheManager.rewardBiddingCache.get(rewardVideoAd.getAdInfo().slotId).size(); i++) {
                    BLogger.e("UAD_LOG", rewardVideoAd.getAdInfo().slotId + "->第三方bidding列表的 cpm=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getCpm() + " cacheTime=" + UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getCacheTime());
                }
                // For bidding ads no entry is removed by index; the list is re-pruned by
                // markedFlag and validity, so the shown ad leaves the list only if its flag no
                // longer matches or it is invalid.
                removeUnmarkedBidding(rewardVideoAd.getAdInfo().slotId);
            } else if ("3".equals(rewardVideoAd.getAdInfo().biddingType)) {
                // Drops the head of one shared list regardless of the ad's slotId; if the list is
                // empty, remove(0) throws and the catch swallows it.
                UnionAdCacheManager.rewardVideoList.remove(0);
            } else {
                // The containsKey guard covers only this logging loop; the removal at the end of
                // the method has no such check.
                if (UnionAdCacheManager.rewardVideoCache.containsKey(rewardVideoAd.getAdInfo().slotId)) {
                    for (int i = 0; i < UnionAdCacheManager.rewardVideoCache.get(rewardVideoAd.getAdInfo().slotId).size(); i++) {
                        BLogger.e("UAD_LOG", rewardVideoAd.getAdInfo().slotId + "->瀑布流列表的 cpm=" + UnionAdCacheManager.rewardVideoCache.get(slotId).get(i).getCpm() + " cacheTime=" + UnionAdCacheManager.rewardVideoCache.get(slotId).get(i).getCacheTime());
                    }
                }
                // 优先获取高价广告缓存
                long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                // The high-price list is used only when the shown ad belongs to the slot that
                // getHighestSlotId() reports and that list is non-empty.
                if (UnionAdCacheManager.highestRewardCache.containsKey(highestSlotId) && UnionAdCacheManager.highestRewardCache.get(highestSlotId).size() > 0 && rewardVideoAd.getAdInfo().slotId == highestSlotId) {
                    for (int i = 0; i < UnionAdCacheManager.highestRewardCache.get(highestSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm=" + UnionAdCacheManager.highestRewardCache.get(highestSlotId).get(i).getCpm() + " cacheTime=" + UnionAdCacheManager.highestRewardCache.get(highestSlotId).get(i).getCacheTime());
                    }
                    // The first entry is treated as the one just shown; the list is not searched
                    // for the rewardVideoAd instance.
                    UnionAdCacheManager.highestRewardCache.get(highestSlotId).remove(0);
                    // Returning here leaves the waterfall list for this slot untouched, so one
                    // show removes exactly one entry.
                    return;
                }

                // This slot id feeds only the logging loop that follows; it does not change which
                // list is shrunk.
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                if (UnionAdCacheManager.rewardVideoCache.containsKey(biddingSlotId) && UnionAdCacheManager.rewardVideoCache.get(biddingSlotId).size() > 0) {
                    for (int i = 0; i < UnionAdCacheManager.rewardVideoCache.get(biddingSlotId).size(); i++) {

                        BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + UnionAdCacheManager.rewardVideoCache.get(biddingSlotId).get(i).getCpm() + " cacheTime=" + UnionAdCacheManager.rewardVideoCache.get(biddingSlotId).get(i).getCacheTime());
                    }
                }
                // The shown ad's own waterfall list loses its first entry; if that slot has no
                // list or it is empty, the exception ends the method through the empty catch.
                UnionAdCacheManager.rewardVideoCache.get(rewardVideoAd.getAdInfo().slotId).remove(0);
            }
        } catch (Exception e) {
        }
    }
}
