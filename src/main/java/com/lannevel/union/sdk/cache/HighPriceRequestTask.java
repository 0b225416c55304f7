/*
 * Requests ads from the top part of a slot's waterfall, going down only as far as the given high
 * price allows, and files the results in the high-price caches of UnionAdCacheManager.
 * AdCacheManager.getHighOffset maps the price to a depth, the task copies that many leading
 * entries into a new list and passes it to dispatchRewardBidding. Reward ads go into
 * highestRewardCache and full-screen ads into fullScreenOtherCache, each kept sorted. On a first
 * attempt the reward outcome is passed to handleHighPriceResult; a retry attempt only fills the
 * cache.
 */
package com.lannevel.union.sdk.cache;

import static com.lannevel.union.sdk.cache.UnionAdCacheManager.dispatchRewardBidding;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.fullScreenOtherCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.handleHighPriceResult;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.highestRewardCache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class HighPriceRequestTask implements Runnable {
    /**
     * When true, neither reward callback calls handleHighPriceResult, so a retry only fills the
     * cache.
     */
    final boolean isRetry;
    final UnionAdCacheManager cache;
    final UnionAdSlot slot;
    /**
     * Passed to getHighOffset to decide how many waterfall entries from the top take part.
     */
    final long highPrice;

    @Override
    public final void run() {
        List<AdSetting.Data.As.Wf.So> wfSoList = WaterfallOffsets.getFinalWfSoList(slot.getSlotId());
        // Same waterfall test as the bidding task: a null or empty list, or a first entry without
        // getSi, skips the request and no result handler is called at all.
        boolean isWfReq = !(wfSoList == null || wfSoList.size() == 0 || TextUtils.isEmpty(wfSoList.get(0).getSi()));
        BLogger.d("UAD_FIVE", "高价请求：isWfReq " + isWfReq);
        if (isWfReq) {
            // Index of the deepest entry to request, counted from the top of the list.
            int position = AdCacheManager.getHighOffset(highPrice, wfSoList);
            BLogger.d("UAD_FIVE", "从顶部到第" + position + "层进行高价请求");

            // A negative offset means no entry qualifies for this price, so nothing is dispatched.
            if (position < 0) {
                return;
            }

            // The offset is clamped to the last index: with 5 entries, an offset of 7 becomes 4
            // and all 5 entries are used, while an offset of 2 keeps entries 0 to 2.
            if (position + 1 > wfSoList.size()) {
                position = wfSoList.size() - 1;
            }
            CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = new CopyOnWriteArrayList<>();
            // The entries are copied into a fresh list, so the list returned by getFinalWfSoList
            // is not handed to the dispatcher.
            for (int i = 0; i < position + 1; i++) {
                wfList.add(wfSoList.get(i));
            }
            BLogger.d("UAD_FIVE", "高价 isRetry=" + isRetry + " slotId=" + slot.getSlotId() + " wfList.size= " + wfList.size());
            dispatchRewardBidding(cache, wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd rewardVideoAd) {
                    try {
                        BLogger.e("UAD_FIVE", Thread.currentThread().getName() + " 高价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + rewardVideoAd.getCpm() + " wfSort=" + rewardVideoAd.getWfSort() + " unitId=" + rewardVideoAd.getAdInfo().unitId);
                        // Appends to the slot's list and re-sorts it with ComparatorSort; the
                        // first ad for a slot starts a one-element list.
                        if (highestRewardCache.containsKey(slot.getSlotId())) {
                            highestRewardCache.get(slot.getSlotId()).add(rewardVideoAd);
                            Collections.sort(highestRewardCache.get(slot.getSlotId()), new ComparatorSort());
                        } else {
                            List<UnionRewardVideoAd> list = new ArrayList<>();
                            list.add(rewardVideoAd);
                            highestRewardCache.put(slot.getSlotId(), list);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流激励视频缓存广告位 " + slot.getSlotId()
                                + " 缓存大小 " + highestRewardCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 缓存成功 是否进行重试 " + !isRetry);
                        // Only a first attempt reports its price back, passing the loaded ad's
                        // cpm.
                        if (!isRetry) {
                            handleHighPriceResult(cache, slot.getSlotId(), true, rewardVideoAd.getCpm());
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 isRetry=" + isRetry + " 激励视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    BLogger.e("UAD_FIVE", "高价 缓存激励视频失败: " + message + " 是否进行重试" + !isRetry);
                    if (!isRetry) {
                        // A failed first attempt is reported with the cpm string "0" instead of an
                        // ad's price.
                        handleHighPriceResult(cache, slot.getSlotId(), true, "0");
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
                    try {
                        BLogger.e("UAD_FIVE", "高价 缓存全屏视频成功 cpm=" + fullScreenVideoAd.getCpm());
                        // Full-screen ads are cached here but never reach handleHighPriceResult,
                        // whether or not this is a retry.
                        if (fullScreenOtherCache.containsKey(slot.getSlotId())) {
                            fullScreenOtherCache.get(slot.getSlotId()).add(fullScreenVideoAd);
                            Collections.sort(fullScreenOtherCache.get(slot.getSlotId()), new FullComparatorSort());
                        } else {
                            List<UnionFullScreenVideoAd> list = new ArrayList<>();
                            list.add(fullScreenVideoAd);
                            fullScreenOtherCache.put(slot.getSlotId(), list);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流全屏视频缓存广告位 " + slot.getSlotId()
                                + " 缓存大小 " + fullScreenOtherCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 wfSoList.size= " + wfSoList.size());
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 全屏视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // A full-screen failure is only logged; no cache or result handler is touched.
                    BLogger.e("UAD_FIVE", "高价 缓存全屏视频失败: " + message);
                }
            });
        }
    }

    /**
     * The last argument becomes isRetry; the slot and price are kept as given and read again on
     * each run.
     */
    HighPriceRequestTask(UnionAdCacheManager biddingAdCache, UnionAdSlot unionAdSlot, long highPrice, boolean z) {
        this.cache = biddingAdCache;
        this.slot = unionAdSlot;
        this.highPrice = highPrice;
        this.isRetry = z;
    }

}
