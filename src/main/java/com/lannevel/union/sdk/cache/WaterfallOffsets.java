/*
 * Works out how far down an ad waterfall to request, given what is already cached, and builds the
 * trimmed request lists for each ad type. The waterfall is a list of So levels, each carrying a
 * cpm and a wfSort. The end-level helpers read the head of the static caches in
 * UnionAdCacheManager or BannerPreloader and turn it into a last index. The handle* methods then
 * copy that many levels, sometimes dropping levels by load or retry limits. For dynamic ("moving")
 * sources, computeFinalScore sets finalScore from shown eCPMs, getFinalWfSoOffset turns that into
 * per-slot offsets in slotCountMap, and getFinalWfSoList uses those offsets, so the three must run
 * in that order. The feed path gathers error unit ids and cuts a cpm window out of the list; most
 * methods catch exceptions and fall back to a default.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.MovingList;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.FdWf.Fder;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache2.BannerPreloader;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** 包含了所有与瀑布流缓存相关的偏移量计算以及多源动态竞价相关的分数计算 */
public final class WaterfallOffsets {

  /** 判断总缓存池的瀑布流偏移量 */
  public static int getWfEndSort(long listId) {
    // Returns the index of the last level to request, or -1 when no reward, full-screen or
    // interaction cache exists for listId or wfSort fails to parse. The caches are checked in that
    // order, and only the first non-empty one counts. Example: head wfSort 4 with 3 cached and
    // getWfReqCount 2 gives 3; head wfSort 0 with 3 cached gives -2, no level left to request.
    int wfEndSort = -1;
    try {
      // The request count for this slot; when the cache already holds more ads than this, the end
      // level moves up one so the cached level is not requested again.
      int cacheSize = AdTool.getAdTool().getAdxManager().getWfReqCount(listId);
      if (UnionAdCacheManager.rewardVideoCache.size() > 0
          && UnionAdCacheManager.rewardVideoCache.containsKey(listId)
          && UnionAdCacheManager.rewardVideoCache.get(listId) != null
          && UnionAdCacheManager.rewardVideoCache.get(listId).size() > 0) {
        // In bidding mode the end level comes from an eCPM comparison in getOffsetByCpm, so the -2
        // floor below does not apply and the result is either -1 or a level index.
        if (AdTool.getAdTool().getAdxManager().isBiddingJD()) {
          wfEndSort = getOffsetByCpm(listId);
        } else {
          wfEndSort =
              Integer.parseInt(UnionAdCacheManager.rewardVideoCache.get(listId).get(0).getWfSort());
          if (UnionAdCacheManager.rewardVideoCache.get(listId).size()
              > cacheSize) { // Judging whether to minus 1 according to the number of caches
            wfEndSort = wfEndSort > 0 ? wfEndSort - 1 : -2;
          }
        }
      } else if (UnionAdCacheManager.fullScreenVideoCache.size() > 0
          && UnionAdCacheManager.fullScreenVideoCache.containsKey(listId)
          && UnionAdCacheManager.fullScreenVideoCache.get(listId) != null
          && UnionAdCacheManager.fullScreenVideoCache.get(listId).size() > 0) {
        // The full-screen branch is reached only when the reward cache for listId is absent or
        // empty; it has no bidding path and reuses the wfSort rule.
        wfEndSort =
            Integer.parseInt(UnionAdCacheManager.fullScreenVideoCache.get(listId).get(0).getWfSort());
        if (UnionAdCacheManager.fullScreenVideoCache.get(listId).size() > cacheSize) {
          wfEndSort = wfEndSort > 0 ? wfEndSort - 1 : -2;
        }
      } else if (UnionAdCacheManager.interactionAdCache.size() > 0
          && UnionAdCacheManager.interactionAdCache.containsKey(listId)
          && UnionAdCacheManager.interactionAdCache.get(listId) != null
          && UnionAdCacheManager.interactionAdCache.get(listId).size() > 0) {
        // Interaction ads are consulted last, only when neither video cache holds anything for
        // listId.
        wfEndSort = Integer.parseInt(UnionAdCacheManager.interactionAdCache.get(listId).get(0).getWfSort());
        if (UnionAdCacheManager.interactionAdCache.get(listId).size() > cacheSize) {
          wfEndSort = wfEndSort > 0 ? wfEndSort - 1 : -2;
        }
      }
    } catch (Exception exception) {
    }
    BLogger.d("UAD_LOG", "wfEndSort -->" + wfEndSort);
    return wfEndSort;
  }

  /**
   * Picks the first level of the feed window from the highest cached feed eCPM. The list is read
   * highest-first: it steps down the levels and starts two or three levels above where that eCPM
   * fits, clamped at 0. For example, with cpms [10,8,6,4,2], a cpm of 4 matches at index 3 and
   * gives 1, 3 first beats index 4 and gives 1, 12 gives 0, and 1 gives 2.
   */
  private static int getFeedUpOffset(List<So> sourceList, double rwdMaxCpm) {
    int lastMatchingIndex = 0;
    // These parses run outside the try, so an empty list or an unparsable cpm at either end throws
    // to the caller, where getJdFeedWfList turns it into an empty result.
    double largestCpm = Double.parseDouble(sourceList.get(0).getCpm());
    double smallestCpm = Double.parseDouble(sourceList.get(sourceList.size() - 1).getCpm());
    try {
      for (int i = 0; i < sourceList.size(); i++) { // check via loop
        double fdWfCpm = Double.parseDouble(sourceList.get(i).getCpm());
        // The two intercept checks do not depend on i, so in effect they are decided on the first
        // pass.
        if (rwdMaxCpm < smallestCpm) { // down-intercept
          return Math.max(sourceList.size() - 3, 0);
        } else if (rwdMaxCpm > largestCpm) { // up-intercept
          return 0;
        } else if (rwdMaxCpm == fdWfCpm) { // directly return
          return Math.max(i - 2, 0);
        }
        if (rwdMaxCpm > fdWfCpm) {
          return Math.max(i - 3, 0);
        }
      }
    } catch (Exception e) {
      BLogger.d("UAD_FEED_LOG_DWF", "getFeedUpOffset error:" + e.getMessage());
    }
    // Reached only when no level returns, for example when a middle cpm fails to parse, giving the
    // top of the list.
    return lastMatchingIndex;
  }

  // To judge the lower-section interception
  private static int getFeedDownOffset(
      List<So> sourceList, double rwdMaxCpm, double feedRewardMultiple) {
    // Defaults to the last level, so when no level qualifies or rwdMaxCpm is not positive the
    // window runs to the bottom.
    int lastMatchingIndex = sourceList.size() - 1;
    double lastValidCpm = -1;
    try {
      for (int i = 0; i < sourceList.size(); i++) {
        double fdWfCpm = Double.parseDouble(sourceList.get(i).getCpm());
        BLogger.d(
            "UAD_FEED_LOG_DWF",
            "getFeedDownOffset \u5411\u4E0B\u622A\u65ADfdWfCpm:"
                + fdWfCpm
                + " i:"
                + i
                + " rwdMaxCpm:"
                + rwdMaxCpm
                + " flag:"
                + (fdWfCpm * feedRewardMultiple <= rwdMaxCpm));
        // A level qualifies when its cpm scaled by the multiple is still no more than the best
        // reward eCPM. Levels that do not qualify are skipped without ending the scan.
        if (rwdMaxCpm > 0 && fdWfCpm * feedRewardMultiple <= rwdMaxCpm) {
          // Keeps only the first run of qualifying levels that share one cpm. Example: cpms
          // [10,8,6,6,4], multiple 1.5, rwdMaxCpm 10: 6 (9) qualifies at indexes 2 and 3, then 4
          // (6) qualifies with a new cpm and stops the scan, giving 3.
          if (fdWfCpm == lastValidCpm || lastValidCpm == -1) {
            lastValidCpm = fdWfCpm;
            lastMatchingIndex = i;
          } else if (fdWfCpm != lastValidCpm) {
            break;
          }
        }
      }
    } catch (Exception e) {
      BLogger.d("UAD_FEED_LOG_DWF", "getFeedDownOffset error:" + e.getMessage());
    }
    BLogger.d("UAD_FEED_LOG_DWF", "getFeedDownOffset lastMatchingIndex:" + lastMatchingIndex);
    return lastMatchingIndex;
  }

  /**
   * Looks up the levels of one dynamic source for one slot in a map of source id to slot id to
   * levels. It returns a new list, empty when the source, the slot or a positive slotId is
   * missing.
   */
  private static List<So> getSlotSourceList(long slotId, String sourceId) {
    Map<String, Map<Long, List<So>>> map =
        AdTool.getAdTool().getAdxManager().getMovingWfSoList(slotId);
    List<So> values = new ArrayList<>();
    try {
      if (map != null && map.size() > 0 && map.containsKey(sourceId)) {
        Map<Long, List<So>> tempMap = map.get(sourceId);
        if (tempMap != null && tempMap.size() > 0 && slotId > 0 && tempMap.containsKey(slotId)) {
          values.addAll(tempMap.get(slotId));
        }
      }
    } catch (Exception e) {
      BLogger.e("UAD_MOVE_LOG", slotId + " getSlotSourceList" + " error:" + e.getMessage());
      return values;
    }
    return values;
  }

  /**
   * Keeps the first sort levels of sourceList. When moving-source config exists, it also drops any
   * kept level whose id matches a moving source whose retry limit (getRty) the slot's retry count
   * has passed.
   */
  private static List<So> applyMovingRetry(long slotId, List<So> sourceList, int sort) {
    List<So> reloadMovingList = new ArrayList<>();
    try {
      List<MovingList> movingLists = AdTool.getAdTool().getAdxManager().getMovingList();
      BLogger.d(
          "UAD_WF_RETRY_LOG", slotId + " handleMovingWfRetryMap offset:" + sort + " wfSize:" + sourceList.size());
      // tempList is a view of sourceList; the result is built in a separate ArrayList, so the
      // removals below never change the caller's list.
      List<So> tempList = sourceList.subList(0, Math.min(sort, sourceList.size()));
      if (sourceList == null || sourceList.size() == 0) {
        return reloadMovingList;
      } else {
        if (movingLists == null || movingLists.isEmpty()) {
          reloadMovingList.addAll(tempList);
          return reloadMovingList;
        }
        BLogger.d(
            "UAD_WF_RETRY_LOG",
            slotId
                + " handleMovingWfRetryMap:"
                + movingLists
                + " retryRqCn:"
                + UnionAdCacheManager.retryCountMap.toString());
        reloadMovingList.addAll(tempList);
        for (MovingList movingList : movingLists) {
          BLogger.d(
              "UAD_WF_RETRY_LOG",
              slotId
                  + " source:"
                  + movingList.getId()
                  + " retryCount:"
                  + movingList.getRty());
          // Strictly greater than: with getRty 2, a retry count of 3 removes the source's levels
          // while 2 keeps them.
          if (UnionAdCacheManager.retryCountMap.containsKey(slotId)
              && UnionAdCacheManager.retryCountMap.get(slotId) != null
              && UnionAdCacheManager.retryCountMap.get(slotId) > movingList.getRty()) {
            // Remove if the number of retries from dynamic ad source exceeds the retry count set
            // by configuration
            for (So info : tempList) {
              if (info.getId().equalsIgnoreCase(movingList.getId())) {
                // remove(Object) drops one matching element per level that matches by id, ignoring
                // case; iterating tempList rather than the result keeps the loop free of
                // concurrent modification.
                reloadMovingList.remove(info);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      BLogger.e("UAD_WF_RETRY_LOG", slotId + " handleMovingWfRetryMap error:" + e.getMessage());
    }
    BLogger.d(
        "UAD_WF_RETRY_LOG",
        slotId + " handleMovingWfRetryMap reloadMovingList:" + reloadMovingList);
    return reloadMovingList;
  }

  /** Builds the final waterfall list, floating the dynamic ad sources up by their computed offset. */
  public static List<So> getFinalWfSoList(long slotId) {
    // Returns null when the slot has no waterfall, so callers must check for null before handing
    // it on.
    List<So> cacheList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
    if (cacheList == null || cacheList.size() == 0) {
      return null;
    }
    List<MovingList> movingList = AdTool.getAdTool().getAdxManager().getMovingList();
    if (movingList == null || movingList.size() == 0) {
      // Without a dynamic ad source configuration, go back to the normal waterfall list logic
      return AdUnionTool.getAdTool().adSlotManager.handleWfSoList(slotId, cacheList);
    }

    // Dynamic ad source list
    List<So> movingWfSoList = new ArrayList<>();
    // Only sources marked ismove count; their levels come from the separate moving map, not from
    // cacheList.
    for (MovingList movingInfo : movingList) {
      if (movingInfo != null && movingInfo.isIsmove()) {
        List<So> soInfo = getSlotSourceList(slotId, movingInfo.getId());
        movingWfSoList.addAll(soInfo);
      }
    }

    // Sorted with the same ComparatorSort used for finalWfSoList, so subList offsets below line up
    // with the order getFinalWfSoOffset measured them in.
    Collections.sort(movingWfSoList, new ComparatorSort());

    // If the dynamic ad source list is empty, go back to the normal information flow list logic
    if (movingWfSoList.isEmpty()) {
      return AdUnionTool.getAdTool().adSlotManager.handleWfSoList(slotId, cacheList);
    }

    // A copy, so the cacheList returned by getWfSoList is never modified here.
    List<So> finalWfSoList = new ArrayList<>(cacheList);
    int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
    try {
      // The slot entry is -1 until getFinalWfSoOffset stores a value. Floating is applied only
      // when that entry is 0 or more and enough shows (feedRetryCount against getShowCount) have
      // been counted.
      if (UnionAdCacheManager.feedRetryCount >= showCount
          && UnionAdCacheManager.slotCountMap != null
          && UnionAdCacheManager.slotCountMap.get(slotId) != null
          && UnionAdCacheManager.slotCountMap.get(slotId) >= 0) {

        BLogger.d(
            "UAD_MOVE_LOG",
            slotId
                + " getFinalWfSoList finalScoreMap:"
                + UnionAdCacheManager.slotCountMap.toString()
                + " showNum:"
                + UnionAdCacheManager.feedRetryCount);
        // Remove the dynamic ad sources from the copied waterfall list
        for (So watefallInfo : cacheList) {
          for (So movingInfo : movingWfSoList) {
            if (movingInfo.getId().equalsIgnoreCase(watefallInfo.getId())) {
              // Iterating cacheList while removing from the copy avoids changing the list being
              // looped over; levels are matched to moving sources by id, ignoring case.
              finalWfSoList.remove(watefallInfo);
            }
          }
        }
        BLogger.d(
            "UAD_MOVE_LOG", slotId + " getFinalWfSoList 移出动态广告源后的列表:" + finalWfSoList);

        // Maximum eCPM offset of dynamic ad source (that is, offset of transition level)
        int maxCpmOffset = 0;
        // Slotid Maximum offset of dynamic ad source in the queue
        if (UnionAdCacheManager.slotCountMap.get(slotId) > 0) {
          // An offset of 0 (or any value not above 0) re-adds every moving level. A positive
          // offset skips that many of the top moving levels.
          maxCpmOffset = UnionAdCacheManager.slotCountMap.get(slotId);
        }

        BLogger.d("UAD_MOVE_LOG", slotId + " getFinalWfSoList maxCpmOffset:" + maxCpmOffset);

        // Intercept the sub-list of the offset of the highest eCPM of the dynamic ad source and resort
        // it
        List<So> tempList = movingWfSoList.subList(maxCpmOffset, movingWfSoList.size());
        BLogger.d("UAD_MOVE_LOG", slotId + "getFinalWfSoList 上浮层级后的动态源列表:" + tempList);

        // Example: with five sorted moving levels and an offset of 2, the last three are merged
        // back and the top two stay out of the waterfall.
        finalWfSoList.addAll(tempList);
        // The merged list is re-sorted so the dynamic levels fall into place among the regular
        // levels by the comparator's order.
        Collections.sort(finalWfSoList, new ComparatorSort());
        BLogger.d("UAD_MOVE_LOG", slotId + "getFinalWfSoList 上浮层级列表排序后:" + finalWfSoList);
      }
    } catch (Exception e) {
      BLogger.e("UAD_MOVE_LOG", slotId + " getFinalWfSoList error:" + e.getMessage());
    }

    BLogger.d("UAD_MOVE_LOG", slotId + " getFinalWfSoList wfSoList最终列表：" + finalWfSoList);
    // Every path that reaches here, including after a caught exception, passes through the same
    // handleWfSoList step as the non-dynamic paths.
    return AdUnionTool.getAdTool().adSlotManager.handleWfSoList(slotId, finalWfSoList);
  }

  /**
   * Shared across calls: written by computeFinalScore and read by getFinalWfSoOffset. It keeps its
   * last value whenever computeFinalScore skips the formula.
   */
  public static int finalScore = 0;

  /** Computes final_score from the list of shown eCPM values. */
  public static void computeFinalScore() {
    try {
      int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
      int maxScore = AdTool.getAdTool().getAdxManager().getMaxScore();

      List<Double> tempShowCpmList = new ArrayList<>();
      // Copied so sorting never reorders UnionAdCacheManager.showCpmList.
      if (UnionAdCacheManager.showCpmList != null && UnionAdCacheManager.showCpmList.size() > 0) {
        tempShowCpmList.addAll(UnionAdCacheManager.showCpmList);
      }

      BLogger.d(
          "UAD_MOVE_LOG",
          "getFinalScore showCpmList:"
              + UnionAdCacheManager.showCpmList.toString()
              + " showNum:"
              + UnionAdCacheManager.feedRetryCount
              + " tempShowCpmList:"
              + tempShowCpmList);

      // The score is recomputed only after enough shows; otherwise finalScore is left as it was.
      if (tempShowCpmList.size() > 0 && UnionAdCacheManager.feedRetryCount >= showCount) {
        Collections.sort(tempShowCpmList);

        double max_val = tempShowCpmList.get(tempShowCpmList.size() - 1);
        double min_val = tempShowCpmList.get(0);

        BLogger.d(
            "UAD_MOVE_LOG",
            "getFinalScore max_val：" + max_val + " min_val：" + min_val + " showCpmList排序后：" + tempShowCpmList);

        double sum = 0;
        for (double d : tempShowCpmList) {
          sum += d;
        }
        // Because min <= average <= max, both deviations are 0 or more, so the divisor below is at
        // least 1 and the score never exceeds the average.
        double average = sum / tempShowCpmList.size();

        double deviation1 = max_val - average;
        double deviation2 = average - min_val;
        double maxDeviation = Math.max(deviation1, deviation2);
        // The score is the average divided by one plus the largest distance from it, capped at
        // maxScore and truncated to int. Example: cpms [2,4,6] give average 4, max deviation 2,
        // 4/3 = 1.33, so the score is 1.
        finalScore = (int) Math.min(maxScore, average * (1.0 / (maxDeviation + 1)));

        // Only a negative average can drive the cast below 0; this keeps the score non-negative.
        if (finalScore <= 0) {
          finalScore = 0;
        }

        BLogger.d("UAD_MOVE_LOG", "getFinalScore 公式计算得到final_score:" + finalScore);
      }
    } catch (Exception e) {
      BLogger.e("UAD_MOVE_LOG", "getFinalScore error:" + e.getMessage());
    }

    BLogger.d("UAD_MOVE_LOG", "getFinalScore final_score:" + finalScore);
  }

  /**
   * Stores, for each slot, how many of the top moving levels getFinalWfSoList should skip. The
   * value is the moving-list index where the highest shown eCPM fits, reduced by finalScore and
   * floored at 0. It does nothing before enough shows or without moving-source config.
   */
  public static void getFinalWfSoOffset(List<Long> slotIdList) {
    try {
      if (slotIdList.size() == 0) {
        return;
      }
      int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
      if (UnionAdCacheManager.feedRetryCount < showCount) {
        return;
      }

      // Dynamic ad source list
      List<MovingList> movingList = AdTool.getAdTool().getAdxManager().getMovingList();
      if (movingList == null || movingList.isEmpty()) {
        return;
      }

      List<So> movingWfSoList = new ArrayList<>();
      List<Double> tempShowCpmList = new ArrayList<>();
      // Copied so sorting never reorders UnionAdCacheManager.showCpmList.
      tempShowCpmList.addAll(UnionAdCacheManager.showCpmList);

      for (Long slotId : slotIdList) {
        // Initialize the default offset
        UnionAdCacheManager.slotCountMap.put(slotId, -1);

        // One list is reused across slots, so it must be cleared before each slot's sources are
        // gathered.
        movingWfSoList.clear();
        BLogger.d("UAD_MOVE_LOG", slotId + " getFinalWfSoOffset showNum:" + UnionAdCacheManager.feedRetryCount);
        for (MovingList movingInfo : movingList) {
          if (movingInfo != null && movingInfo.isIsmove()) {
            List<So> soInfo = getSlotSourceList(slotId, movingInfo.getId());
            movingWfSoList.addAll(soInfo);
          }
        }
        BLogger.d("UAD_MOVE_LOG", slotId + " getFinalWfSoOffset获取到的动态广告源列表:" + movingWfSoList);

        if (movingWfSoList.size() > 0 && tempShowCpmList.size() > 0) {
          Collections.sort(movingWfSoList, new ComparatorSort());

          Collections.sort(tempShowCpmList);
          // The highest eCPM actually shown; sorting the copy again on each slot does not change
          // its values.
          double maxCpm = tempShowCpmList.get(tempShowCpmList.size() - 1);

          BLogger.d(
              "UAD_MOVE_LOG",
              slotId
                  + " getFinalWfSoOffset movingWfSoList排序后："
                  + movingWfSoList
                  + " 排序后showCpmList："
                  + tempShowCpmList
                  + " maxCpm:"
                  + maxCpm);

          int maxOffset = 0;
          // Taking the list as highest first, with cpms [12,10,8,5] and maxCpm 9, index 2 is the
          // first level below 9, so maxOffset is 1. An exact match at index i gives i, and a
          // maxCpm below every level gives the last index.
          for (int i = 0; i < movingWfSoList.size(); i++) {
            if (maxCpm == Double.parseDouble(movingWfSoList.get(i).getCpm())) {
              maxOffset = i;
              break;
            } else if (maxCpm > Double.parseDouble(movingWfSoList.get(i).getCpm())) {
              int offset = i - 1;
              if (offset < 0) {
                maxOffset = 0;
                break;
              }
              maxOffset = offset;
              break;
            } else if (i == movingWfSoList.size() - 1) {
              maxOffset = movingWfSoList.size() - 1;
              break;
            }
          }

          BLogger.d(
              "UAD_MOVE_LOG",
              slotId + " getFinalWfSoOffset maxOffset:" + maxOffset + " final_score:" + finalScore);

          // Example: maxOffset 1 and finalScore 1 give 0, so all moving levels are re-added; a
          // higher score floats more levels.
          UnionAdCacheManager.slotCountMap.put(slotId, Math.max(maxOffset - finalScore, 0));

          BLogger.d(
              "UAD_MOVE_LOG",
              slotId
                  + " getFinalWfSoOffset finalWfOffsetMap:"
                  + UnionAdCacheManager.slotCountMap.toString());
        }
      }
    } catch (Exception e) {
      BLogger.e("UAD_MOVE_LOG", "getFinalWfSoOffset error:" + e.getMessage());
    }
  }

  /**
   * Returns the index of the first level whose cpm is no more than the best cached ad for slotId.
   * That ad is the reward cache head plus, when bidding cache exists, the bidding head or else the
   * other-cache head. Example: levels [10,8,5] with a best cached cpm of 8 give 1.
   */
  private static int getOffsetByCpm(long slotId) {
    try {
      List<So> sourceList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
      try {
        List<UnionRewardVideoAd> buffList = new ArrayList<>();
        if (AdCacheManager.hasBuff(slotId)) {
          buffList.add(UnionAdCacheManager.rewardVideoCache.get(slotId).get(0));
        }
        if (AdCacheManager.hasBiddingCache(slotId)) {
          if (UnionAdCacheManager.rewardBiddingCache.containsKey(slotId)
              && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
            buffList.add(UnionAdCacheManager.rewardBiddingCache.get(slotId).get(0));
          } else if (UnionAdCacheManager.rewardOtherCache.containsKey(slotId)
              && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
            buffList.add(UnionAdCacheManager.rewardOtherCache.get(slotId).get(0));
          }
        }
        // Sort the cache list to obtain the highest eCPM
        Collections.sort(buffList, new ComparatorSort());

        // After sorting, element 0 is taken as the best cached ad. With nothing cached, get(0)
        // throws and the catch leads to -1.
        for (int i = 0; i < sourceList.size(); i++) {
          if (Double.parseDouble(sourceList.get(i).getCpm())
              <= Double.parseDouble(buffList.get(0).getCpm())) {
            return i;
          }
        }
      } catch (Exception e) {
        BLogger.e("UAD_LOG", "getOffset error:" + e.getMessage());
      }
    } catch (Exception exception) {
    }
    // Also the result when every level's cpm is above the cached ad's cpm.
    return -1;
  }

  private static int getBiddingOffset(List<So> sourceList) {
    // The default is the last level, so no match or a failure requests the whole list. An empty
    // sourceList gives -1, which handleBiddingWfMap treats as nothing to request.
    int biddingOffset = sourceList.size() - 1;
    try {
      List<UnionRewardVideoAd> buffList = new ArrayList<>();
      // Pools cached ads from the bidding slot and every slot in getSlotIdBuff, so the offset
      // reflects the best cached ad across all of them.
      if (AdCacheManager.hasBiddingBuff()) {
        buffList.add(
            UnionAdCacheManager.rewardVideoCache
                .get(AdTool.getAdTool().getAdxManager().getBiddingSlotId())
                .get(0));
      }

      List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
      boolean isJD = AdTool.getAdTool().getAdxManager().isBiddingJD();
      for (int i = 0; i < slotIds.size(); i++) {
        if (AdCacheManager.hasBuff(slotIds.get(i))) {
          buffList.add(UnionAdCacheManager.rewardVideoCache.get(slotIds.get(i)).get(0));
        }
        // Bidding and other caches are considered only in JD bidding mode; otherwise only the
        // reward caches count.
        if (isJD && AdCacheManager.hasBiddingCache(slotIds.get(i))) {
          if (UnionAdCacheManager.rewardBiddingCache.containsKey(slotIds.get(i))
              && UnionAdCacheManager.rewardBiddingCache.get(slotIds.get(i)).size() > 0) {
            buffList.add(UnionAdCacheManager.rewardBiddingCache.get(slotIds.get(i)).get(0));
          } else if (UnionAdCacheManager.rewardOtherCache.containsKey(slotIds.get(i))
              && UnionAdCacheManager.rewardOtherCache.get(slotIds.get(i)).size() > 0) {
            buffList.add(UnionAdCacheManager.rewardOtherCache.get(slotIds.get(i)).get(0));
          }
        }
      }
      // Sort the cache list to obtain the highest eCPM
      Collections.sort(buffList, new ComparatorSort());

      // The first level not above the best pooled cpm becomes the last level requested.
      for (int i = 0; i < sourceList.size(); i++) {
        if (Double.parseDouble(sourceList.get(i).getCpm())
            <= Double.parseDouble(buffList.get(0).getCpm())) {
          biddingOffset = i;
          break;
        }
      }
    } catch (Exception e) {
      BLogger.e("UAD_LOG", "getBiddingOffset error:" + e.getMessage());
    }
    BLogger.d("UAD_LOG", "04\u573A\u666F\u8BF7\u6C42\u504F\u79FBbiddingOffset -->" + biddingOffset);
    return biddingOffset;
  }

  /**
   * Returns the top levels of the feed waterfall down to the end level from getFeedOffset. An
   * out-of-range end level means the whole list.
   */
  private static Vector<So> handleFeedWfMap(List<So> sourceList, long slotId) {
    Vector<So> waterfallList = new Vector<>();
    final String TAG = "UAD_FEED_LOG";
    try {
      int offset = getFeedOffset(slotId);
      BLogger.d(
          TAG,
          "feedAd handleFeedWfMap wfSoList.size\uFF1A"
              + sourceList.size()
              + "  feedAd从顶部到第"
              + offset
              + "层进行竞价请求");
      // getFeedOffset gives -2 when nothing is cached, which widens to the whole list. An end of
      // -1 passes through and yields no levels, and an end of 2 yields the first three.
      if (offset + 1 > sourceList.size() || offset < -1) {
        offset = sourceList.size() - 1;
      }

      for (int j = 0; j < offset + 1; j++) {
        waterfallList.add(sourceList.get(j));
      }
    } catch (Exception e) {
      BLogger.d(TAG, "feedAd handleFeedWfMap error：" + e.getMessage());
    }
    return waterfallList;
  }

  /**
   * Builds the request list for reward-type slots from getWfEndSort. With an end level of 2, for
   * example, it copies levels 0 to 2, clamped to the list size.
   */
  public static CopyOnWriteArrayList<So> handleWfMap(
      long slotId, List<So> sourceList) {
    CopyOnWriteArrayList<So> waterfallList = new CopyOnWriteArrayList<>();
    final String TAG = "UAD_WF_LOG";
    try {
      So wfSoInfo;
      int offset = getWfEndSort(slotId);
      BLogger.d(TAG, "wfOffset= " + offset);
      // -2 means cached ads already cover the top level, so nothing is requested.
      if (offset == -2) {
        return waterfallList;
      }
      // Any negative result other than -2 (including -1 for no cache) falls to the else branch and
      // considers every level.
      if (offset >= 0) {
        offset = offset + 1;
        if (offset >= sourceList.size()) {
          offset = sourceList.size();
        }

        for (int j = 0; j < offset; j++) {
          // Once pending tasks reach the positive getLcnCount limit, only levels priced at or
          // below getLrqc are kept. For example, with a limit of 3, 3 pending and getLrqc 5, a
          // level priced at 6 is skipped.
          if (UnionAdCacheManager.pendingTaskCount
                  >= AdTool.getAdTool().getAdxManager().getLcnCount()
              && AdTool.getAdTool().getAdxManager().getLcnCount()
                  > 0) { // Restrict the number of times of single processing tasks
            if (Double.parseDouble(sourceList.get(j).getCpm())
                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
              wfSoInfo = sourceList.get(j);
              BLogger.d(
                  "UAD_RETRY_CPM_LOG",
                  slotId + " handleWfMap wfSoList.get(j).getCpm() " + sourceList.get(j).getCpm());
            } else {
              continue;
            }
          } else {
            wfSoInfo = sourceList.get(j);
          }
          waterfallList.add(wfSoInfo);
        }
      } else {
        for (int j = 0; j < sourceList.size(); j++) {
          if (UnionAdCacheManager.pendingTaskCount
                  >= AdTool.getAdTool().getAdxManager().getLcnCount()
              && AdTool.getAdTool().getAdxManager().getLcnCount()
                  > 0) { // Restrict the number of times of single processing tasks
            if (Double.parseDouble(sourceList.get(j).getCpm())
                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
              wfSoInfo = sourceList.get(j);
              BLogger.d(
                  "UAD_RETRY_CPM_LOG",
                  slotId + "handleWfMap wfSoList.get(j).getCpm() " + sourceList.get(j).getCpm());
            } else {
              continue;
            }
          } else {
            wfSoInfo = sourceList.get(j);
          }

          waterfallList.add(wfSoInfo);
        }
      }
      BLogger.d(TAG, "slotId=" + slotId + " \u7011\u5E03\u6D41\u7F13\u5B58size= " + waterfallList.size());
    } catch (Exception e) {
      BLogger.d(TAG, "handleWfMap error:" + e.getMessage());
    }
    return waterfallList;
  }

  /**
   * Returns the top banner levels down to getBannerOffset's end level. Any negative or too-large
   * end level, including -1 for an empty banner cache, gives the whole list.
   */
  public static Vector<So> handleBannerWfMap(List<So> sourceList, long slotId) {
    final String TAG = "UAD_BANNER_LOG";
    Vector<So> waterfallList = new Vector<>();
    try {
      int offset = getBannerOffset(slotId);

      BLogger.d(TAG, "Banner从顶部到第" + offset + "层进行竞价请求");
      if (offset + 1 > sourceList.size() || offset < 0) {
        offset = sourceList.size() - 1;
      }

      for (int j = 0; j < offset + 1; j++) {
        waterfallList.add(sourceList.get(j));
      }
      BLogger.d("UAD_LOG", "slotId=" + slotId + " banner\u7011\u5E03\u6D41size= " + waterfallList.size());
    } catch (Exception e) {
      BLogger.d("UAD_LOG", "handleBannerWfMap error:" + e.getMessage());
    }
    return waterfallList;
  }

  /**
   * Same shape as handleWfMap, but the end level comes from getOtherAdEndSort. There is no -2
   * case, so every negative end level considers all levels under the same pending-task price cap.
   */
  public static CopyOnWriteArrayList<So> handleOtherAdMap(
      long slotId, List<So> sourceList) {
    CopyOnWriteArrayList<So> waterfallList = new CopyOnWriteArrayList<>();
    final String TAG = "UAD_THIRD";
    try {
      So wfSoInfo;
      int offset = getOtherAdEndSort(slotId);
      if (offset >= 0) {
        offset = offset + 1;
        if (offset > sourceList.size()) {
          offset = sourceList.size();
        }

        for (int j = 0; j < offset; j++) {
          if (UnionAdCacheManager.pendingTaskCount
                  >= AdTool.getAdTool().getAdxManager().getLcnCount()
              && AdTool.getAdTool().getAdxManager().getLcnCount()
                  > 0) { // Restrict the number of times of single processing tasks
            if (Double.parseDouble(sourceList.get(j).getCpm())
                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
              wfSoInfo = sourceList.get(j);
              BLogger.d(
                  "UAD_RETRY_CPM_LOG",
                  slotId + "  wfSoList.get(j).getCpm() " + sourceList.get(j).getCpm());
            } else {
              continue;
            }
          } else {
            wfSoInfo = sourceList.get(j);
          }
          waterfallList.add(wfSoInfo);
        }
      } else {
        for (int j = 0; j < sourceList.size(); j++) {
          if (UnionAdCacheManager.pendingTaskCount
                  >= AdTool.getAdTool().getAdxManager().getLcnCount()
              && AdTool.getAdTool().getAdxManager().getLcnCount()
                  > 0) { // Restrict the number of times of single processing tasks
            if (Double.parseDouble(sourceList.get(j).getCpm())
                <= AdTool.getAdTool().getAdxManager().getLrqc()) {
              wfSoInfo = sourceList.get(j);
              BLogger.d(
                  "UAD_RETRY_CPM_LOG",
                  slotId + "  wfSoList.get(j).getCpm() " + sourceList.get(j).getCpm());
            } else {
              continue;
            }
          } else {
            wfSoInfo = sourceList.get(j);
          }
          waterfallList.add(wfSoInfo);
        }
      }
      BLogger.d(
          TAG,
          "otherAdOffset= " + offset + "\u91CD\u8BD506\u7011\u5E03\u6D41\u957F\u5EA6\uFF1A" + waterfallList.size());
    } catch (Exception e) {
      BLogger.d("UAD_LOG", "handlerOtherADMap error:" + e.getMessage());
    }
    return waterfallList;
  }

  /**
   * Builds the request list for the bidding slot: levels down to the first one not priced above
   * the best pooled cached ad, with retry limits applied against the bidding slot's retry count.
   */
  public static CopyOnWriteArrayList<So> handleBiddingWfMap(List<So> sourceList) {
    CopyOnWriteArrayList<So> waterfallList = new CopyOnWriteArrayList<>();
    final String TAG = "UAD_WF_RETRY_LOG";
    try {
      long slot04Id = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
      int biddingOffset = getBiddingOffset(sourceList);

      BLogger.d("UAD_LOG", "从顶部到第" + biddingOffset + "层进行竞价请求");
      // Only an empty sourceList produces a negative offset here, since getBiddingOffset defaults
      // to the last index.
      if (biddingOffset < 0) {
        return waterfallList;
      }
      if (biddingOffset + 1 > sourceList.size()) {
        biddingOffset = sourceList.size() - 1;
      }

      // Converted from a last index to a level count because applyMovingRetry takes that many
      // levels from the top.
      int offset = biddingOffset + 1;
      waterfallList.addAll(applyMovingRetry(slot04Id, sourceList, offset));
      BLogger.d(TAG, "slotId=" + slot04Id + " 04\u7011\u5E03\u6D41\u7F13\u5B58size= " + waterfallList.size());
    } catch (Exception e) {
      BLogger.d(TAG, "handleWfMap error:" + e.getMessage());
    }
    BLogger.d(TAG, "handle04WfMap\uFF1A" + waterfallList);
    return waterfallList;
  }

  /**
   * Builds the retry list: levels down to getRetryWfEndSort's end level, with retry limits applied
   * for slotId.
   */
  public static CopyOnWriteArrayList<So> handleWfRetryMap(
      long slotId, List<So> sourceList) {
    CopyOnWriteArrayList<So> waterfallList = new CopyOnWriteArrayList<>();
    final String TAG2 = "UAD_WF_RETRY_LOG";
    try {
      int offset = getRetryWfEndSort(slotId);
      offset = offset + 1;
      if (offset >= sourceList.size()) {
        offset = sourceList.size();
      }
      // An end level of -1 (no cache, or a head wfSort of 0 with surplus cache) becomes a count of
      // 0, which is widened to retry the whole list.
      if (offset == 0) {
        offset = sourceList.size();
      }

      waterfallList.addAll(applyMovingRetry(slotId, sourceList, offset));

      BLogger.d(TAG2, "从顶部到第" + offset + "层重试");

    } catch (Exception e) {
      BLogger.d(TAG2, slotId + "handleWfRetryMap error:" + e.getMessage());
    }
    BLogger.d(TAG2, slotId + " handleWfRetryMap：" + waterfallList);
    return waterfallList;
  }

  /**
   * Returns the head wfSort of the reward cache, or else the full-screen cache, with no adjustment
   * for cache size. Interaction ads are not consulted, and -1 means nothing is cached.
   */
  private static int getOtherAdEndSort(long listId) {
    int wfEndSort = -1;
    try {
      AdTool.getAdTool().getAdxManager().getCacheSize(listId);
      if (UnionAdCacheManager.rewardVideoCache.size() > 0
          && UnionAdCacheManager.rewardVideoCache.containsKey(listId)
          && UnionAdCacheManager.rewardVideoCache.get(listId) != null
          && UnionAdCacheManager.rewardVideoCache.get(listId).size() > 0) {
        wfEndSort =
            Integer.parseInt(UnionAdCacheManager.rewardVideoCache.get(listId).get(0).getWfSort());
      } else if (UnionAdCacheManager.fullScreenVideoCache.size() > 0
          && UnionAdCacheManager.fullScreenVideoCache.containsKey(listId)
          && UnionAdCacheManager.fullScreenVideoCache.get(listId) != null
          && UnionAdCacheManager.fullScreenVideoCache.get(listId).size() > 0) {
        wfEndSort =
            Integer.parseInt(UnionAdCacheManager.fullScreenVideoCache.get(listId).get(0).getWfSort());
      }
    } catch (Exception ignored) {
    }
    BLogger.d("UAD_THIRD", "OtherAD EndSort -->" + wfEndSort);
    return wfEndSort;
  }

  /**
   * Banner end level from the BannerPreloader cache. Here a cache holding at least getCacheSize
   * ads (not strictly more) moves the end up one, and there is no floor, so a head wfSort of 0
   * gives -1.
   */
  private static int getBannerOffset(long listId) {
    int wfEndSort = -1;
    try {
      int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(listId);
      if (BannerPreloader.waterfallCache.size() > 0
          && BannerPreloader.waterfallCache.containsKey(listId)
          && BannerPreloader.waterfallCache.get(listId) != null
          && BannerPreloader.waterfallCache.get(listId).size() > 0) {
        wfEndSort = Integer.parseInt(BannerPreloader.waterfallCache.get(listId).get(0).getWfSort());
        if (BannerPreloader.waterfallCache.get(listId).size() >= cacheSize) {
          wfEndSort = wfEndSort - 1;
        }
      }
    } catch (Exception ignored) {
    }
    BLogger.d("UAD_BANNER_LOG", "getBannerOffset EndSort -->" + wfEndSort);
    return wfEndSort;
  }

  /**
   * Same rules as getWfEndSort except there is no -2 floor. A head wfSort of 0 with surplus cache
   * gives -1, which handleWfRetryMap widens to the whole list.
   */
  private static int getRetryWfEndSort(long listId) {
    int wfEndSort = -1;
    try {
      int cacheSize = AdTool.getAdTool().getAdxManager().getWfReqCount(listId);
      if (UnionAdCacheManager.rewardVideoCache.size() > 0
          && UnionAdCacheManager.rewardVideoCache.containsKey(listId)
          && UnionAdCacheManager.rewardVideoCache.get(listId) != null
          && UnionAdCacheManager.rewardVideoCache.get(listId).size() > 0) {
        if (AdTool.getAdTool().getAdxManager().isBiddingJD()) {
          wfEndSort = getOffsetByCpm(listId);
        } else {
          wfEndSort =
              Integer.parseInt(UnionAdCacheManager.rewardVideoCache.get(listId).get(0).getWfSort());
          if (UnionAdCacheManager.rewardVideoCache.get(listId).size() > cacheSize) {
            wfEndSort = wfEndSort - 1;
          }
        }
      } else if (UnionAdCacheManager.fullScreenVideoCache.size() > 0
          && UnionAdCacheManager.fullScreenVideoCache.containsKey(listId)
          && UnionAdCacheManager.fullScreenVideoCache.get(listId) != null
          && UnionAdCacheManager.fullScreenVideoCache.get(listId).size() > 0) {
        wfEndSort =
            Integer.parseInt(UnionAdCacheManager.fullScreenVideoCache.get(listId).get(0).getWfSort());
        if (UnionAdCacheManager.fullScreenVideoCache.get(listId).size() > cacheSize) {
          wfEndSort = wfEndSort - 1;
        }
      } else if (UnionAdCacheManager.interactionAdCache.size() > 0
          && UnionAdCacheManager.interactionAdCache.containsKey(listId)
          && UnionAdCacheManager.interactionAdCache.get(listId) != null
          && UnionAdCacheManager.interactionAdCache.get(listId).size() > 0) {
        wfEndSort = Integer.parseInt(UnionAdCacheManager.interactionAdCache.get(listId).get(0).getWfSort());
        if (UnionAdCacheManager.interactionAdCache.get(listId).size() > cacheSize) {
          wfEndSort = wfEndSort - 1;
        }
      }
    } catch (Exception ignored) {
    }
    BLogger.d("UAD_RETRY_LOG", "wfEndSort -->" + wfEndSort);
    return wfEndSort;
  }

  private static int getFeedOffset(long listId) {
    // -2 rather than -1 marks "nothing cached", so handleFeedWfMap can tell it apart from a real
    // end level of -1.
    int wfEndSort = -2;
    try {
      int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(listId);
      if (UnionAdCacheManager.feedAdCache.size() > 0
          && UnionAdCacheManager.feedAdCache.containsKey(listId)
          && UnionAdCacheManager.feedAdCache.get(listId) != null
          && UnionAdCacheManager.feedAdCache.get(listId).size() > 0) {
        wfEndSort = Integer.parseInt(UnionAdCacheManager.feedAdCache.get(listId).get(0).getWfSort());
        if (UnionAdCacheManager.feedAdCache.get(listId).size() > cacheSize) {
          wfEndSort = wfEndSort - 1;
        }
      }
    } catch (Exception ignored) {
    }
    BLogger.d("UAD_FEED_LOG", "getFeedOffset wfEndSort:" + wfEndSort);
    return wfEndSort;
  }

  /**
   * Filters out levels whose getSi appears in the shared error unit-id list, unless a random draw
   * lets the whole list through. It returns a new list and leaves the input unchanged.
   */
  private static List<So> removeErrorFeedUnitId(List<So> wfSoList, long slotId) {
    BLogger.d("UAD_FEED_LOG_DWF", "removeErrorFeedUnitId unitIdFeedErrorList:" + UnionAdCacheManager.sourceList);
    if (UnionAdCacheManager.sourceList == null || UnionAdCacheManager.sourceList.size() == 0) {
      return wfSoList;
    }

    // Example: with probability 0.3, a draw of 0.25 keeps every level and a draw of 0.6 filters. A
    // probability of 0 always filters.
    double probability = AdTool.getAdTool().getAdxManager().removeErrorFeedProbability(slotId);
    double ranNum = new Random().nextDouble();

    List<So> wfSoTempList = new ArrayList<>();
    BLogger.d("UAD_FEED_LOG_DWF", "removeErrorFeedUnitId:" + probability + " ranNum:" + ranNum);
    // If the probability is non-0 and the random value does not exceed it, keep the whole list;
    // otherwise drop the unit ids that reported errors
    if (probability != 0 && !(ranNum > probability)) {
      wfSoTempList.addAll(wfSoList);
    } else {
      for (So wfInfo : wfSoList) {
        if (!UnionAdCacheManager.sourceList.contains(wfInfo.getSi())) {
          wfSoTempList.add(wfInfo);
        }
      }
    }

    BLogger.d("UAD_FEED_LOG_DWF", "removeErrorFeedUnitId wfSoTempList:" + wfSoTempList);
    return wfSoTempList;
  }

  /**
   * Records a feed unit id as failing when the slot's waterfall switch is "1" and the error code
   * is configured for that source. Code 5 is tested as the string "5" against the configured
   * codes.
   */
  public static void collectFeedErrorUnitIds(UnionAdSlot adSlot, int code, String msg, String source) {
    BLogger.d(
        "UAD_FEED_LOG_DWF",
        adSlot.getSlotId()
            + " getFeedErrorUnitIdList source："
            + source
            + " wf:"
            + adSlot.getWf_switch()
            + " unitId:"
            + adSlot.getUnitId()
            + " code："
            + code
            + " msg："
            + msg);
    if (!"1".equals(adSlot.getWf_switch())) {
      return;
    }
    Fder fdError =
        AdTool.getAdTool().getAdxManager().getFeedError(source, adSlot.getSlotId());
    if (fdError == null || fdError.getEr_cd() == null) {
      return;
    }
    if (fdError.getEr_cd().contains(String.valueOf(code))) {
      try {
        // For "tt" the message must also contain one of the configured error texts. For "gdt" the
        // code alone is enough, and other sources add nothing.
        if ("tt".equals(source) && fdError.getEr_msg() != null) {
          for (String errorMsg : fdError.getEr_msg()) {
            if (msg.contains(errorMsg)) {
              addFeedErrorUnitId(adSlot.getUnitId());
            }
          }
        } else if ("gdt".equals(source)) {
          addFeedErrorUnitId(adSlot.getUnitId());
        }

        BLogger.d(
            "UAD_FEED_LOG_DWF",
            adSlot.getSlotId() + " getFeedErrorUnitIdList:" + UnionAdCacheManager.sourceList);
      } catch (Exception e) {
        BLogger.d("UAD_FEED_LOG_DWF", "getFeedErrorUnitIdList error:" + e.getMessage());
      }
    }
  }

  /**
   * Adds an id only once, so the shared list holds each failing unit id once no matter how often
   * it fails.
   */
  private static void addFeedErrorUnitId(String unitId) {
    if (!UnionAdCacheManager.sourceList.contains(unitId)) {
      UnionAdCacheManager.sourceList.add(unitId);
    }
  }

  /**
   * Cuts a cpm window out of the feed waterfall. The top is set by the best cached feed eCPM, the
   * bottom by the best reward eCPM scaled by a multiple, and error unit ids are then removed.
   */
  public static List<So> getJdFeedWfList(List<So> wfSoList, long slotId) {
    List<?> fdWfList = AdTool.getAdTool().getAdxManager().getFeedWfJdInfo(slotId);
    double rwdMaxCpm = AdCacheManager.getMaxCpmInBuffs();
    double highestFeedCpm = AdCacheManager.getHighestCpmBuff(slotId);
    BLogger.d(
        "UAD_FEED_LOG_DWF",
        slotId
            + " jdFeedWf rwdMaxCpm："
            + rwdMaxCpm
            + " highestFeedCpm："
            + highestFeedCpm
            + " fdWfList:"
            + fdWfList
            + " size:"
            + wfSoList.size());
    // Without JD feed config, or when neither cached eCPM is positive, the plain cache-based feed
    // list is used instead.
    if (fdWfList == null || fdWfList.isEmpty() || (rwdMaxCpm <= 0 && highestFeedCpm <= 0)) {
      return handleFeedWfMap(wfSoList, slotId);
    }
    // The window is taken from a copy, so the subList view passed on never aliases the caller's
    // wfSoList.
    List<So> wfSoTempList = new ArrayList<>(wfSoList);
    double feedRewardMultiple =
        AdTool.getAdTool().getAdxManager().getFeedRewardMultiple(slotId);
    try {
      // Example: cpms [10,8,6,4,2], multiple 1, rwdMaxCpm 5 give a down offset of 3. A
      // highestFeedCpm of 7 gives an up offset of 0, so the window is 10, 8, 6, 4.
      int fdDownOffset = getFeedDownOffset(wfSoList, rwdMaxCpm, feedRewardMultiple);
      int fdUpOffset = getFeedUpOffset(wfSoList, highestFeedCpm);
      BLogger.d(
          "UAD_FEED_LOG_DWF",
          slotId + " jdFeedWf final fdUpOffset:" + fdUpOffset + " fdDownOffset:" + fdDownOffset);
      // The bound is inclusive of the down offset. When the top lands below the bottom, or a
      // helper throws, an empty list is returned.
      if (fdUpOffset <= fdDownOffset) {
        List<So> tempList = wfSoTempList.subList(fdUpOffset, fdDownOffset + 1);
        BLogger.d("UAD_FEED_LOG_DWF", slotId + " jdFeedWf tempList:" + tempList);
        return removeErrorFeedUnitId(tempList, slotId);
      }
    } catch (Exception e) {
      BLogger.d("UAD_FEED_LOG_DWF", "jdFeedWf error:" + e.getMessage());
    }
    return new ArrayList<So>();
  }
}
