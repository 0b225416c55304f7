/*
 * Reports ad lifecycle, slot, bidding and error events as string maps through
 * ReportHandler.onEvent, each under a fixed event name except for the bidding comparison, whose
 * name the caller supplies. Most per-ad reports start from toEventParams, which flattens an
 * AdInfo2 and some global device and cache state into one map; the other methods build smaller
 * maps of their own. Some reports also change shared state. cacheSlot buffers cloned slots in
 * UnionAdCacheManager.slotCacheMap until reportRealSlotUnion sends and empties them, and
 * reportAdReward and reportAdImpress toggle preloadInProgress. Scene-3 ads add tip views on
 * impression and remove them on complete, close or reward.
 */
package com.lannevel.union.sdk.cache3;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.AdCacheManager2;
import com.lannevel.union.sdk.cache.AdDropFilter;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache.WaterfallOffsets;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.receiver.InstalledReceiver;
import com.lannevel.union.sdk.utils.DailyCounter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告事件上报工具类，通过 ReportHandler.onEvent 上报广告相关事件。
 * toEventParams 将广告信息转换为统一的上报参数。
 */
public final class AdReporter {

    /**
     * Builds its own map, so none of the toEventParams keys are sent: only the two dimensions and
     * the feed-dialog flag, all as strings.
     */
    public static void reportFeedSize(int width, int height, boolean isFeedDialog) {
        java.util.Map<String, String> params = new HashMap<>();
        params.put("feed_width", String.valueOf(width));
        params.put("feed_height", String.valueOf(height));
        params.put("is_feed_dialog", String.valueOf(isFeedDialog));
        ReportHandler.onEvent("dialog_feed_size", params);
    }

    /**
     * toEventParams(null) returns an empty map, so this ad_error event carries only the slot id,
     * source, error code and message set here.
     */
    public static void reportAdErrorBySlotId(long slotId, String sourceX, int errorX, String errorMsgX) {
        Map<String, String> params = toEventParams(null);
        params.put("slot_id", String.valueOf(slotId));
        params.put("source", sourceX);
        params.put("error_code", String.valueOf(errorX));
        params.put("error_message", errorMsgX);
        ReportHandler.onEvent("ad_error", params);
    }

    /**
     * Works in two modes. With a slot, it reports only that slot id's buffer. With null, it
     * reports every buffered slot id. Each buffer is sent as one ad_real_slot_union event whose
     * unit ids are joined with a trailing comma: buffered units A and B give "A,B,". The buffer is
     * then cleared so the same entries are not sent twice.
     */
    public static void reportRealSlotUnion(UnionAdSlot adSlot) {
        try {
            if (adSlot != null) {
                // An absent, null or empty buffer for this id sends nothing, but flushPending
                // still runs below.
                if (UnionAdCacheManager.slotCacheMap.containsKey(adSlot.getSlotId()) &&
                        UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()) != null &&
                        UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()).size() > 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("is_fs", adSlot.getIs_fs());
                    map.put("slot_id", String.valueOf(adSlot.getSlotId()));
                    // is_tf comes from the global ADX manager. wf_switch, wf_sort and rty_cn come
                    // from the passed slot, not from the buffered clones.
                    map.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
                    map.put("wf_switch", adSlot.getWf_switch());
                    map.put("wf_sort", adSlot.getWf_sort());
                    map.put("rty_cn", adSlot.getRty_cn() + "");
                    StringBuilder unionUnitIdSb = new StringBuilder();
                    if (UnionAdCacheManager.slotCacheMap.containsKey(adSlot.getSlotId()) &&
                            UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()) != null) {
                        for (int i = 0; i < UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()).size(); i++) {
                            unionUnitIdSb.append(UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()).get(i).getUnitId());
                            unionUnitIdSb.append(",");
                        }
                    }
                    // Each loop pass appends at least a comma, so this holds whenever the list had
                    // an entry.
                    if (!TextUtils.isEmpty(unionUnitIdSb.toString())) {
                        map.put("unitId_list", unionUnitIdSb.toString());
                        ReportHandler.onEvent("ad_real_slot_union", map);
                        // The list is emptied but its key stays in the map, so a later cacheSlot
                        // for this id appends to the same list.
                        UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()).clear();
                    }
                }
            } else {
                // Clearing value lists neither adds nor removes map entries, so this loop over
                // entrySet never changes the map's structure.
                for (Map.Entry<Long, List<UnionAdSlot>> entry : UnionAdCacheManager.slotCacheMap.entrySet()) {
                    List<UnionAdSlot> slots = entry.getValue();
                    if (slots != null && slots.size() > 0) {
                        Map<String, String> map = new HashMap<>();
                        StringBuilder unionUnitIdSb = new StringBuilder();
                        long slotIds = entry.getKey();
                        // Starts at "0" and ends as the last buffered clone's value. For example,
                        // clones with "1" then "0" report "0".
                        String is_fs = "0";
                        for (int i = 0; i < slots.size(); i++) {
                            unionUnitIdSb.append(slots.get(i).getUnitId());
                            unionUnitIdSb.append(",");
                            is_fs = slots.get(i).getIs_fs();
                        }
                        if (!TextUtils.isEmpty(unionUnitIdSb.toString())) {
                            map.put("unitId_list", unionUnitIdSb.toString());
                            map.put("slot_id", String.valueOf(slotIds));
                            map.put("is_fs", is_fs);
                            ReportHandler.onEvent("ad_real_slot_union", map);
                            // Only the reported slot's buffer is emptied.
                            slots.clear();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in either branch becomes this error event instead of the report.
            // getMessage can be null, and HashMap accepts a null value.
            Map<String, String> map = new HashMap<>();
            map.put("errorMsg", e.getMessage());
            ReportHandler.onEvent("ad_real_slot_union_error", map);
        }
        // Sits outside the try, so it runs after either branch and after a caught exception.
        AdCacheManager2.flushPending();
    }

    /**
     * Retried slots (rty_cn above 0), bidding, high and other-AD slots return early. Only
     * first-attempt ordinary slots produce ad_slot.
     */
    public static void reportAdSlot(UnionAdSlot adSlot, String source, boolean... isPreload) {
        if (adSlot != null) {
            if (adSlot.getRty_cn() > 0 || adSlot.isBiddingSlot() || adSlot.isHigh() || adSlot.isOtherAD()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("is_fs", adSlot.getIs_fs());
            params.put("slot_id", String.valueOf(adSlot.getSlotId()));
            params.put("ad_count", String.valueOf(adSlot.getAdCount()));
            params.put("source", source);
            params.put("wf_switch", adSlot.getWf_switch());
            params.put("wf_sort", adSlot.getWf_sort());
            params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
            String cpm = adSlot.getCpm();
            // For source "adx" or "ctest", compared without regard to case, rpm replaces cpm
            // unless rpm is exactly "0". For example, cpm "30" with rpm "45" reports "45", while
            // rpm "0" keeps "30".
            if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
                if (!"0".equals(adSlot.getRpm())) {
                    cpm = adSlot.getRpm();
                }
            }
            params.put("cpm", cpm);
            params.put("req_count", adSlot.getReq_count() + "");
            ReportHandler.onEvent("ad_slot", params);
        }
    }

    /**
     * Same event as reportAdErrorBySlotId, but it adds unitId and cpm when a slot is given. A null
     * slot leaves only source and error keys.
     */
    public static void reportAdErrorWithSlot(UnionAdSlot adSlot, String sourceX, int errorX, String errorMsgX) {
        Map<String, String> params = toEventParams(null);
        if (adSlot != null) {
            params.put("slot_id", String.valueOf(adSlot.getSlotId()));
            params.put("unitId", adSlot.getUnitId());
        }
        params.put("source", sourceX);
        params.put("error_code", String.valueOf(errorX));
        params.put("error_message", errorMsgX);
        if (adSlot != null) {
            params.put("cpm", adSlot.getCpm());
        }
        ReportHandler.onEvent("ad_error", params);
    }

    /**
     * Chooses between reporting now and buffering for reportRealSlotUnion. A slot is reported now
     * unless it belongs to a feed dialog. A feed-dialog slot with wf_switch "2" or "3" is also
     * reported now. Every other feed-dialog slot is cloned into the list under its slot id, and
     * the list is created on first use. Exceptions are swallowed silently.
     */
    public static void cacheSlot(final UnionAdSlot adSlot, final String source, boolean isFeedDialog) {
        try {
            if (adSlot != null) {
                // For example, a feed-dialog slot with wf_switch "1" is buffered, while one with
                // "2", or any non-dialog slot, goes straight to reportRealSlot.
                if ((!isFeedDialog || "2".equals(adSlot.getWf_switch()) || "3".equals(adSlot.getWf_switch()))) {
                    reportRealSlot(adSlot, source);
                } else {
                    if (UnionAdCacheManager.slotCacheMap.containsKey(adSlot.getSlotId()) &&
                            UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()) != null) {
                        UnionAdCacheManager.slotCacheMap.get(adSlot.getSlotId()).add(adSlot.clone());
                    } else {
                        List<UnionAdSlot> slotList = new ArrayList<>();
                        slotList.add(adSlot.clone());
                        UnionAdCacheManager.slotCacheMap.put(adSlot.getSlotId(), slotList);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts from an empty map, so slot_id appears only when a slot is given. The pending flag is
     * always included.
     */
    public static void reportAdTouch(UnionAdSlot adSlot, boolean isAdRequestPending) {
        Map<String, String> params = toEventParams(null);
        if (adSlot != null) {
            params.put("slot_id", String.valueOf(adSlot.getSlotId()));
        }
        params.put("isAdRequestPending", String.valueOf(isAdRequestPending));
        ReportHandler.onEvent("ad_touch", params);
    }

    /**
     * The event is sent first, even with empty params for a null info. Then the unit is recorded
     * under the key from mapUnitKey, whereas reportAdDropThird records the raw unit id.
     */
    public static void reportAdFill(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_fill", toEventParams(adInfoX));
        if (adInfoX != null) {
            AdCacheManager2.recordUnit(AdCacheManager2.mapUnitKey(adInfoX.unitId));
        }
    }

    /**
     * Adds exposure_time, the given show time as a string, to the full ad params.
     */
    public static void reportAdExposure(AdInfo2 adInfoX, long showTime) {
        Map<String, String> props = toEventParams(adInfoX);
        props.put("exposure_time", String.valueOf(showTime));
        ReportHandler.onEvent("ad_exposure", props);
    }

    /**
     * Builds its own small map, so only source and, when info is present, slot_id are sent.
     */
    public static void reportAdNoShow(AdInfo2 adInfoX, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        if (adInfoX != null) {
            params.put("slot_id", String.valueOf(adInfoX.slotId));
        }
        ReportHandler.onEvent("ad_no_show", params);
    }

    /**
     * Resolves an AdInfo2 from a reward-video, splash or full-screen wrapper, or takes an AdInfo2
     * directly. A wrapper's cache time is copied into the info so toEventParams reports it as
     * cache_time. The checks are separate ifs rather than else-ifs. An object matching none of
     * them leaves adInfo null, and the event goes out with empty params. A thrown exception skips
     * the event.
     */
    public static void reportAdShowTimeout(Object adX) {
        AdInfo2 adInfo = null;
        try {
            if (adX != null && adX instanceof UnionRewardVideoAd) {
                adInfo = ((UnionRewardVideoAd) adX).getAdInfo();
                adInfo.cacheTime = ((UnionRewardVideoAd) adX).getCacheTime();
                BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId + " source:" + adInfo.source + " cpm:" + adInfo.cpm + " unitId:" + adInfo.unitId + " cacheTime:" + adInfo.cacheTime);
            }
            if (adX != null && adX instanceof UnionSplashAd) {
                adInfo = ((UnionSplashAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                    adInfo.cacheTime = ((UnionSplashAd) adX).getCacheTime();
                }
            }
            if (adX != null && adX instanceof UnionFullScreenVideoAd) {
                adInfo = ((UnionFullScreenVideoAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                    adInfo.cacheTime = ((UnionFullScreenVideoAd) adX).getCacheTime();
                }
            }
            if (adX != null && adX instanceof AdInfo2) {
                adInfo = ((AdInfo2) adX);
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
            }
            ReportHandler.onEvent("ad_show_timeout", toEventParams(adInfo));
        } catch (Exception e) {
        }
    }

    /**
     * Sends only pb_pg.
     */
    public static void reportPbStart(String pg) {
        Map<String, String> params = new HashMap<>();
        params.put("pb_pg", pg);
        ReportHandler.onEvent("pb_start", params);
    }

    /**
     * init_success carries the int result as given, and error_message may be whatever string the
     * caller passes.
     */
    public static void reportAdInit(String source, int result, String error) {
        Map<String, String> params = toEventParams(null);
        params.put("source", source);
        params.put("init_success", String.valueOf(result));
        params.put("error_message", error);
        ReportHandler.onEvent("ad_init", params);
    }

    /**
     * Compares a third-party bid with the ad currently held, and the compare keys depend on the
     * runtime type of adX. An unrecognised type adds no compare keys. The send sits outside the
     * try, so a failure midway still sends the event with whatever keys were already set.
     */
    public static void reportThirdBiddingCompare(String thirdBiddingSource, long slotId, AdInfo2 adInfoX, Object adX, String eventName) {
        Map<String, String> params = toEventParams(adInfoX);
        params.put("slot_id", String.valueOf(slotId));
        params.put("third_bidding_source", thirdBiddingSource);
        String compareCpm;
        try {
            if (adX == null) {
                // With no ad to compare, the ADX manager's average cpm for the passed slotId is
                // used.
                compareCpm = String.valueOf(AdTool.getAdTool().getAdxManager().getAvgCpm(slotId));
                params.put("compare_cpm", compareCpm);
            } else if (adX instanceof UnionRewardVideoAd) {
                // The lowest cpm is looked up for the ad's own slotId, which can differ from the
                // slotId parameter reported above.
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) adX).getAdInfo().slotId);
                // A cpm of "1" with a positive lowest cpm is replaced. For example, cpm "1" and
                // lowest 20 report "20", while cpm "35" reports "35".
                if ("1".endsWith(((UnionRewardVideoAd) adX).getAdInfo().cpm) && lowestCpm > 0) {
                    compareCpm = String.valueOf(lowestCpm);
                } else {
                    compareCpm = ((UnionRewardVideoAd) adX).getAdInfo().cpm;
                }
                params.put("compare_cpm", compareCpm);
                params.put("compare_unitId", ((UnionRewardVideoAd) adX).getAdInfo().unitId);
                params.put("compare_source", ((UnionRewardVideoAd) adX).getAdInfo().source);
                // Only the reward-video branch adds the two create fields.
                params.put("compare_cpm_create", ((UnionRewardVideoAd) adX).getAdInfo().cpmCreate);
                params.put("compare_source_create", ((UnionRewardVideoAd) adX).getAdInfo().sourceCreate);
            } else if (adX instanceof UnionInteractionAd) {
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) adX).getAdInfo().slotId);
                if ("1".endsWith(((UnionInteractionAd) adX).getAdInfo().cpm) && lowestCpm > 0) {
                    params.put("compare_cpm", String.valueOf(lowestCpm));
                } else {
                    params.put("compare_cpm", ((UnionInteractionAd) adX).getAdInfo().cpm);
                }
                params.put("compare_unitId", ((UnionInteractionAd) adX).getAdInfo().unitId);
                params.put("compare_source", ((UnionInteractionAd) adX).getAdInfo().source);
            } else if (adX instanceof UnionSplashAd) {
                params.put("compare_cpm", ((UnionSplashAd) adX).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionSplashAd) adX).getAdInfo().unitId);
                params.put("compare_source", ((UnionSplashAd) adX).getAdInfo().source);
            } else if (adX instanceof UnionBannerAd) {
                params.put("compare_cpm", ((UnionBannerAd) adX).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionBannerAd) adX).getAdInfo().unitId);
                params.put("compare_source", ((UnionBannerAd) adX).getAdInfo().source);
            } else if (adX instanceof UnionFeedAd) {
                params.put("compare_cpm", ((UnionFeedAd) adX).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionFeedAd) adX).getAdInfo().unitId);
                params.put("compare_source", ((UnionFeedAd) adX).getAdInfo().source);
            } else if (adX instanceof UnionFullScreenVideoAd) {
                params.put("compare_cpm", ((UnionFullScreenVideoAd) adX).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionFullScreenVideoAd) adX).getAdInfo().unitId);
                params.put("compare_source", ((UnionFullScreenVideoAd) adX).getAdInfo().source);
            }
        } catch (Exception e) {
        }
        ReportHandler.onEvent(eventName, params);
    }

    /**
     * Builds its own map with no ad info: message, slot id, error name and bidding source.
     */
    public static void reportThirdBiddingError(String thirdBiddingSource, long slotId, String errorName, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", errorMsg);
        params.put("slot_id", String.valueOf(slotId));
        params.put("errName", errorName);
        params.put("third_bidding_source", thirdBiddingSource);
        ReportHandler.onEvent("third_bidding_error", params);
    }

    /**
     * The inputs are renamed on the wire: cpm to rcpm, requestId to ruuid, transUuid to fuuid.
     * feed_dialog_type is always "1" here.
     */
    public static void reportShowAgainFeedDialog(String cpm, String requestId, String transUuid, boolean isFeedDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("feed_dialog_type", "1");
        params.put("rcpm", cpm);
        params.put("ruuid", requestId);
        params.put("fuuid", transUuid);
        params.put("is_feed_dialog", String.valueOf(isFeedDialog));
        ReportHandler.onEvent("show_again_feed_dialog", params);
    }

    public static void reportDisAgainNoFeedDialog(boolean isFeedDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("is_feed_dialog", String.valueOf(isFeedDialog));
        ReportHandler.onEvent("disAgainNoFeedDialog", params);
    }

    /**
     * Sends ad_real_slot for a single slot. Unlike reportAdSlot, it skips nothing and also
     * includes unitId and rty_cn. cacheSlot calls it for slots it does not buffer.
     */
    public static void reportRealSlot(UnionAdSlot slot, String sourceX, boolean... isPreload) {
        if (slot != null) {
            Map<String, String> params = new HashMap<>();
            params.put("is_fs", slot.getIs_fs());
            params.put("slot_id", String.valueOf(slot.getSlotId()));
            params.put("unitId", slot.getUnitId());
            params.put("ad_count", String.valueOf(slot.getAdCount()));
            params.put("source", sourceX);
            params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());

            String cpm = slot.getCpm();
            // Same rpm-over-cpm rule as reportAdSlot.
            if ("adx".equalsIgnoreCase(sourceX) || "ctest".equalsIgnoreCase(sourceX)) {
                if (!"0".equals(slot.getRpm())) {
                    cpm = slot.getRpm();
                }
            }
            params.put("cpm", cpm);
            params.put("wf_switch", slot.getWf_switch());
            params.put("wf_sort", slot.getWf_sort());
            params.put("rty_cn", slot.getRty_cn() + "");
            ReportHandler.onEvent("ad_real_slot", params);
        }
    }

    /**
     * First records the failure against the unit in adSlotManager, whether or not it is reported.
     * AdDropFilter.shouldDrop then decides the path. True sends ad_drop_thrid and marks the unit
     * dropped in AdCacheManager2. False sends nothing and records the unit instead. Exceptions are
     * swallowed.
     */
    public static void reportAdDropThird(UnionAdSlot slot, String sourceX, int errorX, String errorMsgX) {
        try {
            if (slot != null) {
                AdUnionTool.getAdTool().adSlotManager.updateAdSlot(slot.getUnitId(), 0, 0.0, 0, 0, errorX, errorMsgX, sourceX);
            }
            if (AdDropFilter.shouldDrop(sourceX, errorX, errorMsgX)) {
                Map<String, String> params = toEventParams(null);
                if (slot != null) {
                    params.put("slot_id", String.valueOf(slot.getSlotId()));
                    params.put("unitId", slot.getUnitId());
                    params.put("cpm", slot.getCpm());
                }
                params.put("source", sourceX);
                params.put("error_code", String.valueOf(errorX));
                params.put("error_message", errorMsgX);
                ReportHandler.onEvent("ad_drop_thrid", params);
                if (slot != null) {
                    AdCacheManager2.markDropped(slot.getUnitId());
                }
            } else if (slot != null) {
                AdCacheManager2.recordUnit(slot.getUnitId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds bx_info and ad_online_status only when they are non-empty. For scene 3 it also reloads
     * slot config, records the shown cpm and passes it to handleShowCpm before sending ad_show.
     */
    public static void reportAdShow(AdInfo2 adInfoX) {
        Map<String, String> params = toEventParams(adInfoX);
        if (adInfoX != null && !TextUtils.isEmpty(adInfoX.bxInfo)) {
            params.put("bx_info", adInfoX.bxInfo);
        }
        if (adInfoX != null && !TextUtils.isEmpty(adInfoX.adOnlineStatus)) {
            params.put("ad_online_status", adInfoX.adOnlineStatus);
        }
        // Computed on every call, but reported as fcpm only for scene-3 ads.
        double feedCpm = AdCacheManager.getHighestCpmBuff(AdTool.getAdTool().getAdxManager().getFeedDialogSlotId());
        if (adInfoX != null && adInfoX.scene == 3) {
            AdTool.getAdTool().loadAdSlotConfig();
            try {
                // A cpm that is null or not numeric throws here. The catch skips only the
                // adSlotManager update, so fcpm and handleShowCpm still run.
                double cpm = Double.parseDouble(adInfoX.cpm);
                AdUnionTool.getAdTool().adSlotManager.updateAdSlot(adInfoX.unitId, 0, cpm, 0, 1, 0, "", adInfoX.source);
            } catch (Exception e) {
            }
            params.put("fcpm", String.valueOf(feedCpm));
            // Receives the raw cpm string, not the parsed double.
            AdCacheManager.handleShowCpm(adInfoX.cpm);
        }
        ReportHandler.onEvent("ad_show", params);
    }

    /**
     * Unlike reportAdShowTimeout, this is an else-if chain over seven types, so the first match
     * wins. Each wrapper branch copies its cache time into the info. An unmatched object sends
     * ad_cache_timeout with empty params, and a caught exception skips the event.
     */
    public static void reportAdCacheTimeout(Object adX) {
        AdInfo2 adInfo = null;
        try {
            if (adX != null && adX instanceof UnionRewardVideoAd) {
                adInfo = ((UnionRewardVideoAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionRewardVideoAd) adX).getCacheTime();
            } else if (adX != null && adX instanceof UnionSplashAd) {
                adInfo = ((UnionSplashAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionSplashAd) adX).getCacheTime();
            } else if (adX != null && adX instanceof UnionFullScreenVideoAd) {
                adInfo = ((UnionFullScreenVideoAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionFullScreenVideoAd) adX).getCacheTime();
            } else if (adX != null && adX instanceof AdInfo2) {
                adInfo = ((AdInfo2) adX);
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
            } else if (adX != null && adX instanceof UnionInteractionAd) {
                adInfo = ((UnionInteractionAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionInteractionAd) adX).getCacheTime();
            } else if (adX != null && adX instanceof UnionBannerAd) {
                adInfo = ((UnionBannerAd) adX).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionBannerAd) adX).getCacheTime();
            } else if (adX != null && adX instanceof UnionFeedAd) {
                adInfo = ((UnionFeedAd) adX).getAdInfo();
                if (adInfo != null) {
                    // Feed ads log under their own tag, UAD_FEED_LOG.
                    BLogger.d("UAD_FEED_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionFeedAd) adX).getCacheTime();
            }
            ReportHandler.onEvent("ad_cache_timeout", toEventParams(adInfo));
        } catch (Exception ex) {
        }
    }

    /**
     * Sends only error_message.
     */
    public static void reportAdWfError(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("error_message", msg);
        ReportHandler.onEvent("ad_wf_error", params);
    }

    /**
     * Sends the same params as ad_fill but does not record the unit in AdCacheManager2.
     */
    public static void reportAdFillSame(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_fill_same", toEventParams(adInfoX));
    }

    public static void reportAdRenderFailed(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("error_message", msg);
        ReportHandler.onEvent("ad_render_failed", params);
    }

    /**
     * With info present, it records a click in adSlotManager and registers the ad for install
     * callbacks by package name before ad_click is sent. A null info sends empty params and does
     * neither.
     */
    public static void reportAdClick(AdInfo2 adInfoX) {
        Map<String, String> params = toEventParams(adInfoX);
        if (adInfoX != null) {
            AdUnionTool.getAdTool().adSlotManager.updateAdSlot(adInfoX.unitId, 0, 0.0, 1, 0, 0, "", adInfoX.source);
            InstalledReceiver.addInstallListener(adInfoX.packageName, adInfoX);
        }
        ReportHandler.onEvent("ad_click", params);
    }

    public static void reportWatchAgain(String feedDialogTypeX) {
        Map<String, String> params = new HashMap<>();
        params.put("feed_dialog_type", feedDialogTypeX);
        ReportHandler.onEvent("ad_watch_again", params);
    }

    /**
     * For scene 3 the event is sent first. Then come the retry-cpm counter, the bid result report
     * and the reward, click and countdown tip views, in that order.
     */
    public static void reportAdImpress(AdInfo2 adInfoX) {
        // Resets the flag that reportAdReward sets, even when adInfoX is null.
        UnionAdCacheManager.preloadInProgress = false;

        Map<String, String> props = toEventParams(adInfoX);
        double feedCpm = AdCacheManager.getHighestCpmBuff(AdTool.getAdTool().getAdxManager().getFeedDialogSlotId());
        if (adInfoX != null && adInfoX.scene == 3) {
            props.put("fcpm", String.valueOf(feedCpm));
        }
        ReportHandler.onEvent("ad_impress", props);

        if (adInfoX != null && adInfoX.scene == 3) {
            checkRetryCpm(adInfoX);
            SspAdManager.reportBidResult(adInfoX);
            ViewUtils.addRewardViewTips();
            ViewUtils.addClickViewTips(adInfoX);
            ViewUtils.addFullCountdownViewTips(adInfoX);
        }
    }

    /**
     * 统计 cpm 连续不高于 lcpc 的次数，高于时清零；lcpc 为 0 时不统计。
     */
    private static void checkRetryCpm(AdInfo2 adInfo) {
        try {
            BLogger.d("UAD_RETRY_CPM_LOG", adInfo.slotId + "  cpm " + adInfo.cpm + " 上一次cpm<=50累计次数为 " + UnionAdCacheManager.pendingTaskCount);
            if (AdTool.getAdTool().getAdxManager().getLcpc() != 0) {
                // For example, with lcpc 50 and impressions at cpm 30, 50, then 60, the counter
                // goes 1, 2, 0. A null info or an unparsable cpm is caught and leaves the counter
                // unchanged.
                double cpm = Double.parseDouble(adInfo.cpm);
                if (cpm <= AdTool.getAdTool().getAdxManager().getLcpc()) {
                    // The counter is a shared static field on UnionAdCacheManager, not local to
                    // this class.
                    UnionAdCacheManager.pendingTaskCount += 1;
                } else {
                    UnionAdCacheManager.pendingTaskCount = 0;
                }
                BLogger.d("UAD_RETRY_CPM_LOG", " 当前cpm<=50累计次数  " + UnionAdCacheManager.pendingTaskCount);
            }
        } catch (Exception e) {
        }
    }

    public static void reportRewardGetDirect(String feedDialogTypeX) {
        Map<String, String> params = new HashMap<>();
        params.put("feed_dialog_type", feedDialogTypeX);
        ReportHandler.onEvent("reward_get_direct", params);
    }

    /**
     * For scene 3 it removes the click and countdown tips added in reportAdImpress.
     */
    public static void reportAdComplete(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_complete", toEventParams(adInfoX));
        if (adInfoX != null && adInfoX.scene == 3) {
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    public static void reportShowAgainDialogError(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        ReportHandler.onEvent("show_again_dialog_error", params);
    }

    /**
     * For scene 3 it computes the final waterfall score before removing the tips.
     */
    public static void reportAdClose(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_close", toEventParams(adInfoX));
        if (adInfoX != null && adInfoX.scene == 3) {
            WaterfallOffsets.computeFinalScore();
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    /**
     * Sets the flag before the event is sent. The next reportAdImpress clears it.
     */
    public static void reportAdReward(AdInfo2 adInfoX) {
        UnionAdCacheManager.preloadInProgress = true;
        ReportHandler.onEvent("ad_reward", toEventParams(adInfoX));
        if (adInfoX != null && adInfoX.scene == 3) {
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    public static void reportAdSkip(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_skip", toEventParams(adInfoX));
    }

    public static void reportAdTimeover(AdInfo2 adInfoX, long... showDuration) {
        ReportHandler.onEvent("ad_timeover", toEventParams(adInfoX));
    }

    public static void reportAdDownloadStart(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_download_start", toEventParams(adInfoX));
    }

    public static void reportAdInstallStart(AdInfo2 adInfoX) {
        ReportHandler.onEvent("ad_install_start", toEventParams(adInfoX));
    }

    /**
     * install_sr is always "1".
     */
    public static void reportAdInstalled(AdInfo2 adInfoX) {
        Map<String, String> params = toEventParams(adInfoX);
        params.put("install_sr", "1");
        ReportHandler.onEvent("ad_installed", params);
    }

    /**
     * A null info returns a new empty HashMap. Callers add their own keys to it, so each call must
     * return a fresh mutable map. Otherwise it copies the AdInfo2 fields, stored
     * device-environment flags, the ADX is_tf flag, cache state, keyboard counters and the daily
     * counter. Values can be null, and numbers are turned into strings.
     */
    public static Map<String, String> toEventParams(AdInfo2 adInfoX) {
        Map<String, String> map = new HashMap<>();
        if (adInfoX != null) {
            map.put("is_fs", adInfoX.isFs);
            map.put("slot_id", String.valueOf(adInfoX.slotId));
            map.put("source", adInfoX.source);
            map.put("uuid", adInfoX.uuid);
            map.put("trans_uuid", adInfoX.transUuid);
            map.put("is_force", "" + adInfoX.isForce);
            map.put("ad_watch_again_type", "" + adInfoX.adWatchAgainType);
            map.put("unitId", adInfoX.unitId);
            map.put("scene", String.valueOf(adInfoX.scene));
            map.put("origin", adInfoX.origin);
            map.put("app_info", adInfoX.appInfo);
            map.put("web_info", adInfoX.webInfo);
            map.put("download_pkg_name", adInfoX.packageName);
            map.put("download_app_name", adInfoX.appName);
            map.put("link", adInfoX.link);
            map.put("title", adInfoX.title);
            map.put("is_app", String.valueOf(adInfoX.isApp));
            map.put("video_duration", String.valueOf(adInfoX.videoDuration));
            map.put("img", adInfoX.img);
            map.put("video", adInfoX.video);
            map.put("type", String.valueOf(adInfoX.adType));
            map.put("ecpm", String.valueOf(adInfoX.ecpm));
            map.put("ecpm_level", adInfoX.ecpmLevel);
            map.put("wf_sort", adInfoX.wfSort);
            map.put("wf_switch", adInfoX.wfSwitch);
            map.put("cpm", adInfoX.cpm);
            map.put("req_count", "" + adInfoX.reqCount);
            map.put("cache_time", adInfoX.cacheTime);
            map.put("app_category_name", adInfoX.appCategory);
            map.put("demoUrl", adInfoX.demoUrl);
            map.put("ad_company", adInfoX.corporationName);
            // This flag is checked live against the app context, while isWifiProxy below is read
            // from a stored static field. Both are sent.
            map.put("wifi_proxy", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.checkWifiProxy(AdTool.getAdTool().getContext()));
            // resp_time is omitted when the fetch duration is zero or negative.
            if (adInfoX.fetchDuration > 0) {
                map.put("resp_time", "" + adInfoX.fetchDuration);
            }
            map.put("parse_type", "" + adInfoX.parseType);
            // ymb_source is added only for source "ymb", compared without regard to case.
            if ("ymb".equalsIgnoreCase(adInfoX.source)) {
                map.put("ymb_source", adInfoX.ymbSource);
            }
            map.put("rty_cn", "" + adInfoX.retryCount);
            map.put("request_id", adInfoX.requestId);
            map.put("tag_id", adInfoX.tagId);
            map.put("is_high_ad", "" + adInfoX.isHighAd);
            map.put("origin_slotId", "" + adInfoX.originSlotId);
            map.put("ad_cache_num", "" + adInfoX.cacheCount);

            map.put("isUserUsbDebug", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isUserUsbDebug);
            map.put("serviceCounts", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.serviceCounts);
            map.put("isHook", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isHook);
            map.put("isEmulator", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isEmulator);
            map.put("isRunningInVirtualApk", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isRunningInVirtualApk);
            map.put("isWifiProxy", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isWifiProxy);
            map.put("isVPN", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isVPN);
            map.put("isXposedExistAndDisableIt", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isXposedExistAndDisableIt);
            map.put("isRoot", "" + com.lannevel.adx.sdk.utils.DeviceEnvUtils.isRoot);

            map.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
            map.put("gdt_ad_type", "" + adInfoX.gdtAdType);
            map.put("pro_type", "" + adInfoX.proType);
            map.put("is_hu", "" + UnionAdCacheManager.cacheInitialized);
            map.put("show_keyboard_num", "" + SoftKeyboardUtil.getInstance().getShowKeyboardNum());
            map.put("show_keyboard_num_2", "" + SoftKeyboardUtil.getInstance().getShowKeyboardNum2());
            map.put("show_keyboard_height", "" + SoftKeyboardUtil.getInstance().getShowKeyboardNum2());

            map.put("mixed", String.valueOf(adInfoX.mixed));
            map.put("loss_cpm", "" + adInfoX.lossCpm);
            // reward_step is "2" once the feed dialog has been shown, and "1" before that.
            map.put("reward_step", UnionAdCacheManager.feedDialogShown ? "2" : "1");
            map.put("can_show_dialog", "" + DailyCounter.getInstance().getCanShowAd());
        }
        return map;
    }
}
