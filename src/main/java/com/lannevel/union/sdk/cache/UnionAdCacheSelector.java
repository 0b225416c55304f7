/*
 * Static lookups and selections over the shared slot-keyed caches in UnionAdCacheManager. The two
 * cache checks pull a request id out of a network SDK ad object and search the slot's caches for
 * an entry with that id. The two select methods take cache heads from the slot and from any active
 * buff source and pick one by CPM. handleFullScreenVideoLoad then takes the picked ad from a
 * win/loss map, sends a win notice, fills the slot, reports the show and calls the listener. Only
 * after that does it drop the shown ad from the cache that its wfSwitch names.
 */
package com.lannevel.union.sdk.cache;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Collections;
import java.util.Map;

/**
 * 缓存选择器 —— 从多个缓存列表中选择最优广告，并判断广告是否已在缓存中。
 */
public final class UnionAdCacheSelector {

    /**
     * Kuaishou ads give their id under "llsid" joined with "", so a missing key becomes the text
     * "null" and is still searched. A non-string value under "request_id", or a null extra-info
     * map, throws into the catch and yields false. Ad types not listed here keep the empty id and
     * return false at once.
     */
    public static boolean isFullScreenAdCached(long slotId, Object adObject) {
        String selfAdRequestId = "";
        try {
            if (adObject instanceof TTFullScreenVideoAd) {
                Map<String, Object> mediaExtraInfo = ((TTFullScreenVideoAd) adObject).getMediaExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            } else if (adObject instanceof TTNativeExpressAd) {
                Map<String, Object> mediaExtraInfo = ((TTNativeExpressAd) adObject).getMediaExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            } else if (adObject instanceof CSJSplashAd) {
                Map<String, Object> mediaExtraInfo = ((CSJSplashAd) adObject).getMediaExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            } else if (adObject instanceof KsFullScreenVideoAd) {
                Map<String, Object> mediaExtraInfo = ((KsFullScreenVideoAd) adObject).getMediaExtraInfo();
                selfAdRequestId = mediaExtraInfo.get("llsid") + "";
            } else if (adObject instanceof UnifiedInterstitialAD) {
                Map<String, Object> mediaExtraInfo = ((UnifiedInterstitialAD) adObject).getExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            } else if (adObject instanceof NativeExpressADView) {
                Map<String, Object> mediaExtraInfo = ((NativeExpressADView) adObject).getExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            } else if (adObject instanceof SplashAD) {
                Map<String, Object> mediaExtraInfo = ((SplashAD) adObject).getExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            }
            if (TextUtils.isEmpty(selfAdRequestId)) {
                return false;
            } else {
                // The slot's full-screen cache is searched first, then its bidding list in
                // fullScreenBiddingCache. A matching request id in either one counts as cached.
                if (UnionAdCacheManager.fullScreenVideoCache != null && UnionAdCacheManager.fullScreenVideoCache.size() > 0 && UnionAdCacheManager.fullScreenVideoCache.containsKey(slotId)
                        && UnionAdCacheManager.fullScreenVideoCache.get(slotId) != null && UnionAdCacheManager.fullScreenVideoCache.get(slotId).size() > 0) {
                    for (int i = 0; i < UnionAdCacheManager.fullScreenVideoCache.get(slotId).size(); i++) {
                        // Each cached entry's getAdInfo() is read without a null check. An entry
                        // without ad info throws, and the catch returns false for the whole
                        // lookup.
                        if (selfAdRequestId.equals(UnionAdCacheManager.fullScreenVideoCache.get(slotId).get(i).getAdInfo().requestId)
                                ) {
                            return true;
                        }
                    }
                }
                if (UnionAdCacheManager.fullScreenBiddingCache != null && UnionAdCacheManager.fullScreenBiddingCache.size() > 0 && UnionAdCacheManager.fullScreenBiddingCache.containsKey(slotId)
                        && UnionAdCacheManager.fullScreenBiddingCache.get(slotId) != null && UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size() > 0) {
                    for (int i = 0; i < UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size(); i++) {
                        if (selfAdRequestId.equals(UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().requestId)
                                ) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Reward-video counterpart of the full-screen check. Matching entries in the slot's main cache
     * are also checked for validity, and the search can widen to the bidding and other caches.
     */
    public static boolean isRewardVideoCached(long slotId, Object adObject) {
        String selfAdRequestId = "";
        try {
            if (adObject instanceof TTRewardVideoAd) {
                Map<String, Object> mediaExtraInfo = ((TTRewardVideoAd) adObject).getMediaExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            } else if (adObject instanceof KsRewardVideoAd) {
                Map<String, Object> mediaExtraInfo = ((KsRewardVideoAd) adObject).getMediaExtraInfo();
                selfAdRequestId = mediaExtraInfo.get("llsid") + "";
            } else if (adObject instanceof RewardVideoAD) {
                Map<String, Object> mediaExtraInfo = ((RewardVideoAD) adObject).getExtraInfo();
                selfAdRequestId = (String) mediaExtraInfo.get("request_id");
            }
            if (TextUtils.isEmpty(selfAdRequestId)) {
                return false;
            } else {
                if (UnionAdCacheManager.rewardVideoCache != null && UnionAdCacheManager.rewardVideoCache.size() > 0 && UnionAdCacheManager.rewardVideoCache.containsKey(slotId)
                        && UnionAdCacheManager.rewardVideoCache.get(slotId) != null && UnionAdCacheManager.rewardVideoCache.get(slotId).size() > 0) {
                    // The main cache is walked from the end because a matching entry may be
                    // removed here. Removing at index i only shifts entries that have already been
                    // visited, so none is skipped.
                    for (int i = UnionAdCacheManager.rewardVideoCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (selfAdRequestId.equals(UnionAdCacheManager.rewardVideoCache.get(slotId).get(i).getAdInfo().requestId)) {
                            // An expired match is reported through AdReporter.reportAdCacheTimeout
                            // and dropped from the slot's list. The search then goes on, so a
                            // later valid copy with the same request id can still return true.
                            if (!UnionAdCacheManager.rewardVideoCache.get(slotId).get(i).isValid()) {
                                AdReporter.reportAdCacheTimeout(UnionAdCacheManager.rewardVideoCache.get(slotId).get(i));
                                UnionAdCacheManager.rewardVideoCache.get(slotId).remove(i);
                            } else {
                                return true;
                            }
                        }
                    }
                }
                // When the ADX manager reports isNotRemoveDuplicates, only the main reward cache
                // can make the ad count as cached. The rewardBiddingCache and rewardOtherCache
                // lists are not searched.
                if (AdTool.getAdTool().getAdxManager().isNotRemoveDuplicates()) {
                    return false;
                } else {
                    if (UnionAdCacheManager.rewardBiddingCache != null && UnionAdCacheManager.rewardBiddingCache.size() > 0 &&
                            UnionAdCacheManager.rewardBiddingCache.containsKey(slotId) && UnionAdCacheManager.rewardBiddingCache.get(slotId) != null
                            && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
                        for (int i = 0; i < UnionAdCacheManager.rewardBiddingCache.get(slotId).size(); i++) {
                            if (selfAdRequestId.equals(UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().requestId)) {
                                return true;
                            }
                        }
                    }
                    if (UnionAdCacheManager.rewardOtherCache != null && UnionAdCacheManager.rewardOtherCache.size() > 0 &&
                            UnionAdCacheManager.rewardOtherCache.containsKey(slotId) && UnionAdCacheManager.rewardOtherCache.get(slotId) != null
                            && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
                        for (int i = 0; i < UnionAdCacheManager.rewardOtherCache.get(slotId).size(); i++) {
                            if (selfAdRequestId.equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().requestId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Takes one candidate from this slot and one from each active buff source, sorts them with
     * ComparatorSort and returns the head, collecting them in the shared tempRewardVideoList.
     */
    public static UnionRewardVideoAd selectRewardVideoAd(long slotId){
        // Holds the slot's own cache head. It is the return value only if an exception interrupts
        // the selection after it has been set, and it stays null when the slot has no cached ad.
        UnionRewardVideoAd rewardVideoAd = null;
        try {
            // tempRewardVideoList is a static list shared through UnionAdCacheManager. It is
            // cleared first so candidates from an earlier call do not take part in this
            // comparison.
            UnionAdCacheManager.tempRewardVideoList.clear();
            if (UnionAdCacheManager.rewardVideoCache.containsKey(slotId) && UnionAdCacheManager.rewardVideoCache.get(slotId).size() > 0) {
                rewardVideoAd = UnionAdCacheManager.rewardVideoCache.get(slotId).get(0);
                UnionAdCacheManager.tempRewardVideoList.add(rewardVideoAd);
            }
            // Each buff check adds the head of that source's list without testing that the list
            // exists or is non-empty. A missing list throws, and the method falls back to the
            // slot's own head.
            if (AdCacheManager.hasBiddingBuff()) {
                UnionRewardVideoAd biddingAd = UnionAdCacheManager.rewardVideoCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                UnionAdCacheManager.tempRewardVideoList.add(biddingAd);
            }
            if (AdCacheManager.hasHighRewardBuff()) {
                long hightSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                UnionAdCacheManager.tempRewardVideoList.add(UnionAdCacheManager.highestRewardCache.get(hightSlotId).get(0));
            }
            if(AdCacheManager.hasOtherSceneBuff()){
                long hightSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                UnionAdCacheManager.tempRewardVideoList.add(UnionAdCacheManager.rewardVideoCache.get(hightSlotId).get(0));
            }
            if(AdCacheManager.hasVivoMultiBuff()){
                // The vivo buff source reads the global rewardVideoList, which is not keyed by
                // slot, unlike the other sources.
                UnionAdCacheManager.tempRewardVideoList.add(UnionAdCacheManager.rewardVideoList.get(0));
            }
            // The order comes from ComparatorSort, and the element at index 0 after sorting is
            // taken as the pick. The log loop below prints every candidate in that order.
            Collections.sort(UnionAdCacheManager.tempRewardVideoList, new ComparatorSort());
            for (int i = 0; i < UnionAdCacheManager.tempRewardVideoList.size(); i++) {
                BLogger.d("UAD_LOG", UnionAdCacheManager.tempRewardVideoList.get(i).getAdInfo().slotId+" 场景cpm最高缓存信息 source=" + UnionAdCacheManager.tempRewardVideoList.get(i).getAdInfo().source + " cpm="
                        + UnionAdCacheManager.tempRewardVideoList.get(i).getAdInfo().cpm + " unitId="
                        + UnionAdCacheManager.tempRewardVideoList.get(i).getAdInfo().unitId+" wf_switch="+UnionAdCacheManager.tempRewardVideoList.get(i).getAdInfo().wfSwitch);
            }
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // A winner from the bidding or other-scene slot is flagged by origin. Its reportSlotId
            // is set to the requesting slot so later reports can refer back to this slot. A winner
            // from the slot itself is only logged.
            if (UnionAdCacheManager.tempRewardVideoList.get(0).getAdInfo().slotId == biddingSlotId) {
                UnionAdCacheManager.tempRewardVideoList.get(0).getAdInfo().isBiddingWin = true;
                UnionAdCacheManager.tempRewardVideoList.get(0).getAdInfo().reportSlotId = slotId;
                BLogger.e("UAD_LOG",biddingSlotId+" 场景自有竞价成功，继续和bidding比价");

            } else if(UnionAdCacheManager.tempRewardVideoList.get(0).getAdInfo().slotId == otherSlotId) {
                UnionAdCacheManager.tempRewardVideoList.get(0).getAdInfo().isOtherWin = true;
                UnionAdCacheManager.tempRewardVideoList.get(0).getAdInfo().reportSlotId = slotId;
                BLogger.e("UAD_LOG",otherSlotId+" 场景自有竞价成功，继续和bidding比价");

            }else {
                BLogger.d("UAD_LOG",slotId+" 场景自有竞价成功，继续和bidding比价");
            }
            // The chosen ad stays in its cache and is not removed here. With no candidates at all,
            // get(0) throws IndexOutOfBoundsException and the catch leads to returning null.
            return UnionAdCacheManager.tempRewardVideoList.get(0);
        } catch (Exception ex) {

        }
        return rewardVideoAd;

    }


    /**
     * 发送竞价胜出通知、设置广告位参数并回调胜出的全屏视频广告，随后清理缓存。
     */
    public static void handleFullScreenVideoLoad(
            UnionAdSlot iUnionAdSlot,
            Map<String, UnionFullScreenVideoAd> cacheMap,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionAdLoadListener) {
        // The win and loss entries come from the map built by ThirdBiddingAdPicker under its
        // WIN_KEY and LOSS_KEY. winAd is dereferenced below outside any try block.
        UnionFullScreenVideoAd winAd = cacheMap.get(ThirdBiddingAdPicker.WIN_KEY);
        UnionFullScreenVideoAd lossAd = cacheMap.get(ThirdBiddingAdPicker.LOSS_KEY);

        // The defaults "1" and "" hold when the winner has no ad info, so that case takes the
        // non-bidding paths below.
        String adWfSwitch = "1";
        String source = "";
        if (winAd.getAdInfo() != null) {
            adWfSwitch = winAd.getAdInfo().wfSwitch;
            source = winAd.getAdInfo().source;
        }

        // Step-1: Bidding 竞价胜出通知
        if ("2".equals(adWfSwitch)
                || ("1".equals(adWfSwitch) && ("noah").equalsIgnoreCase(source))) {
            // The win notice goes to the head of fullScreenBiddingCache for the requesting slot,
            // not to winAd itself, with lossAd passed as the loser. There is no "noah" branch, so
            // for the "1"/noah case the head's own source decides which network, if any, is
            // notified.
            long slotId = iUnionAdSlot.getSlotId();
            try {
                // The head's flag is reset to AdCacheManager.unmarkedFlag before the network call.
                // A missing bidding list for the slot throws, and the catch skips the notice
                // without stopping the load.
                UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().flag = AdCacheManager.unmarkedFlag;
                if ("gdt".equals(UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingWin(slotId, UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0), lossAd);
                } else if ("tt".equals(UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                    TtUnionAdapter.sendWinNotification(slotId, UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0), lossAd);
                } else if ("ks".equals(UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                    KsAdHelper.sendWinNotification(slotId, UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0), lossAd);
                } else if ("ssp".equals(UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                    SspAdManager.sendWinNotification(slotId, UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0), lossAd);
                } else if ("smb".equals(UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source)) {
                    SigmobAdapter.sendWinNotification(slotId, UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(0), lossAd);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // The slot object takes the winner's cache time, wfSwitch, sort order and CPM, with an ad
        // count of 1, before the listener sees the ad.
        iUnionAdSlot.setCache_time(winAd.getCacheTime());
        iUnionAdSlot.setWf_switch(adWfSwitch);
        iUnionAdSlot.setWf_sort(winAd.getWfSort());
        iUnionAdSlot.setCpm(winAd.getCpm());
        iUnionAdSlot.setAdCount(1);
        if (winAd.getAdInfo() != null) {
            int cacheCount = 0;
            winAd.getAdInfo().isForce = iUnionAdSlot.isIs_force();
            // cacheCount records how many ads the slot's full-screen cache holds at load time,
            // before cleanup removes one. With 3 cached, it records 3. If the cache is empty or
            // absent, the ad info's cacheCount is left unchanged.
            if (UnionAdCacheManager.fullScreenVideoCache.containsKey(iUnionAdSlot.getSlotId()) &&
                    UnionAdCacheManager.fullScreenVideoCache.get(iUnionAdSlot.getSlotId()) != null
                    && UnionAdCacheManager.fullScreenVideoCache.get(iUnionAdSlot.getSlotId()).size() > 0) {
                cacheCount = UnionAdCacheManager.fullScreenVideoCache.get(iUnionAdSlot.getSlotId()).size();
                winAd.getAdInfo().cacheCount = cacheCount;
            }
        }

        // Step-2: 事件上报
        AdReporter.reportAdShow(winAd.getAdInfo());

        // Step-3: 加载回调
        unionAdLoadListener.onLoad(winAd);
        // Cleanup runs only after onLoad. The slot id comes from the winner's own ad info, so an
        // ad taken from the bidding slot is removed from that slot's list rather than the
        // requesting one. A winner without ad info throws here, and no cleanup happens.
        try {
            // Step-4: 加载回调后缓存清理
            long slotId = winAd.getAdInfo().slotId;
            if ("2".equals(winAd.getAdInfo().wfSwitch)) {
                String debugTag = "UAD_FULL_LOG";
                for (int i = 0; i < UnionAdCacheManager.fullScreenBiddingCache.get(slotId).size(); i++) {
                    BLogger.e(debugTag, slotId + "->第三方bidding列表的 cpm=" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getCpm() + " cacheTime=" + UnionAdCacheManager.fullScreenBiddingCache.get(slotId).get(i).getCacheTime());
                }
                // For wfSwitch "2", the bidding list is logged and then handed to
                // AdCacheCleaner.removeUnmarkedFullBidding for the winner's slot.
                AdCacheCleaner.removeUnmarkedFullBidding(slotId);
            } else if ("3".equals(winAd.getAdInfo().wfSwitch)) {
                // For wfSwitch "3", the head of the global fullScreenVideoList is dropped, which
                // relies on the shown ad being that head.
                UnionAdCacheManager.fullScreenVideoList.remove(0);
            } else {
                String debugTag = "UAD_FULL_LOG";
                for (int i = 0; i < UnionAdCacheManager.fullScreenVideoCache.get(slotId).size(); i++) {
                    BLogger.e(debugTag, "竞价列表排序后列表的 cpm=" + UnionAdCacheManager.fullScreenVideoCache.get(slotId).get(i).getCpm() + " cacheTime=" + UnionAdCacheManager.fullScreenVideoCache.get(slotId).get(i).getCacheTime());
                }
                // Every other wfSwitch value drops the head of the slot's fullScreenVideoCache,
                // which matches selectFullScreenVideoAd returning that head.
                UnionAdCacheManager.fullScreenVideoCache.get(slotId).remove(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 全屏场景选择：比较非竞价缓存队首 vs 竞价成功广告 CPM，取高者返回。
     */
    public static UnionFullScreenVideoAd selectFullScreenVideoAd(long slotId) {
        UnionFullScreenVideoAd iNeedAd = null;
        try {
            // A missing or empty slot entry leaves iNeedAd null, so the bidding cache can still
            // supply the ad.
            if (UnionAdCacheManager.fullScreenVideoCache.containsKey(slotId) && UnionAdCacheManager.fullScreenVideoCache.get(slotId) != null
                    && UnionAdCacheManager.fullScreenVideoCache.get(slotId).size() > 0) {
                iNeedAd = UnionAdCacheManager.fullScreenVideoCache.get(slotId).get(0);
            }
            // The bidding slot is considered only when the full-screen bidding buff is active and
            // wfIsBd is true for this slot. Otherwise the slot's own head, or null, is returned.
            boolean wfBd = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            if (AdCacheManager.hasFullScreenBiddingBuff() && wfBd) {
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                // The bidding slot's list is read without checks. If it is missing, the
                // NullPointerException is caught and the slot's own head is returned.
                UnionFullScreenVideoAd biddingAd = UnionAdCacheManager.fullScreenVideoCache.get(biddingSlotId).get(0);
                // Reached when the slot has no cached head.
                if (iNeedAd == null && biddingAd != null) {
                    if (biddingAd.getAdInfo() != null) {
                        biddingAd.getAdInfo().isBiddingWin = true;
                        biddingAd.getAdInfo().reportSlotId = slotId;
                    }
                    iNeedAd = biddingAd;
                } else if (biddingAd != null && Double.parseDouble(biddingAd.getCpm()) > Double.parseDouble(iNeedAd.getCpm())) {
                    BLogger.d("UAD_LOG", "全屏视频竞价成功，展示竞价广告");
                    if (biddingAd.getAdInfo() != null) {
                        biddingAd.getAdInfo().isBiddingWin = true;
                        biddingAd.getAdInfo().reportSlotId = slotId;
                    }
                    iNeedAd = biddingAd;
                } else {
                    BLogger.d("UAD_LOG", "全屏视频竞价失败，展示非竞价广告");
                    if (biddingAd != null) {
                        BLogger.d("UAD_LOG", "竞价CPM=" + biddingAd.getCpm() + " 非竞价CPM=" + iNeedAd.getCpm());
                    }
                }
            }
        } catch (Exception ex) {
        }
        return iNeedAd;
    }

    /**
     * 判断播放时长是否已达到奖励时间（未配置时按 5000 计算）。
     */
    public static boolean isRewardTimeReached(AdInfo2 adInfo2, long duration) {
        // The playback limit is the smaller of the ad's cpmThreshold and the configured full-ad
        // reward time. When cpmThreshold is 0 or less, 5000 is used instead. For example,
        // threshold 8000 and configured 15000 give 8000, so a duration of 9000 returns true. A
        // null ad info always counts as reached.
        long full_ad_reward_time = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
        if (adInfo2 != null) {
            double rewardTimeVal = adInfo2.cpmThreshold < full_ad_reward_time ? adInfo2.cpmThreshold : full_ad_reward_time;
            double percent = adInfo2.cpmThreshold > 0 ? rewardTimeVal : 5000;
            return duration >= percent;
        }
        return true;
    }

}
