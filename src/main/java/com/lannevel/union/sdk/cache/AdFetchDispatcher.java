/*
 * Sends one waterfall ad request to the loader for its ad network, chosen by the source string of
 * an AdTypeInfo, after copying that entry's price, sort order, validity and start time onto the
 * UnionAdSlot the loader will read. The four fetch methods (full-screen, reward, feed, splash)
 * each match the source case-insensitively, and each hands any unmatched source to the "tt" loader
 * for that format. preloadVideoAd builds two lists of slot ids from an AdInfo2 and the bidding
 * slot ids reported by the ADX manager. It passes one list to WaterfallOffsets and the other to
 * the cache manager's preload.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求分发
 * 所有广告渠道的统一入口
 */
public final class AdFetchDispatcher {


    /**
     * 请求瀑布流全屏视频
     */
    public static void fetchFullScreenVideoAd(UnionAdSlot slot, AdRequestConfig requestConfig, AdTypeInfo typeInfo) {
        // A null or unknown source matches no literal in the chain below, so it ends in the final
        // else branch.
        String adSource = typeInfo.getSource();
        String slotId = typeInfo.getUnitId();//渠道广告位id
        // These slot fields are filled before dispatch so the chosen loader finds them on the
        // slot; the sort number is stored as text, so a wf_sort of 3 becomes "3".
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        // The full-screen, feed and splash paths set this flag; the reward path does not.
        slot.setIs_fs("1");
        // The timestamp is taken just before the loader call, so it marks when this request was
        // handed to a network.
        slot.setStartFetchTime(System.currentTimeMillis());
        if ("gdt".equalsIgnoreCase(adSource)) {//广点通
            // Only the gdt branch sets an app id, using the one registered with the AdTool under
            // "gdt".
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(slotId);
            GdtAdLoader.loadFullScreenInterstitialAd(slot, requestConfig);
        } else if ("tt".equalsIgnoreCase(adSource)) {//头条
            slot.setUnitId(slotId);
            TtUnionAdapter.loadFullScreenVideoAd2(slot, requestConfig);
        } else if ("ssp".equalsIgnoreCase(adSource)) {//ssp
            slot.setUnitId(slotId);
            SspAdManager.loadFullScreenInterstitial(slot, requestConfig);
        } else if ("ks".equalsIgnoreCase(adSource)) {//快手
            slot.setUnitId(slotId);
            KsAdHelper.loadFullScreenVideoAd3(slot, requestConfig);
        } else if ("smb".equalsIgnoreCase(adSource)) {
            slot.setUnitId(slotId);
            SigmobAdapter.loadInterstitialAd(slot, requestConfig);
        } else {
            // A source not listed above is loaded through the tt full-screen loader.
            slot.setUnitId(slotId);
            TtUnionAdapter.loadFullScreenVideoAd2(slot, requestConfig);
        }
    }

    /**
     * 请求瀑布流激励视频
     */
    public static void fetchRewardVideoAd(UnionAdSlot slot, AdRequestConfig requestConfig, AdTypeInfo typeInfo) {
        String adSource = typeInfo.getSource();
        String slotId = typeInfo.getUnitId();//渠道广告位id
        // Of the four fetch methods, only the reward path copies the placement id.
        slot.setPlacementId(typeInfo.getPlacementId());
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setStartFetchTime(System.currentTimeMillis());
        // The adx and ctest sources go to AdLoader with the listener, adInfo and preload flag
        // unpacked from the config. They take rpm as well as cpm and never set a unit id.
        if ("adx".equalsIgnoreCase(adSource) || "ctest".equalsIgnoreCase(adSource)) {//adx sdk 的广告透出
            slot.setRpm(typeInfo.getRpm());
            AdLoader.loadRewardVideoAd3(slot, adSource, requestConfig.rewardListener, requestConfig.adInfo, requestConfig.isPreload);
            return;
        } else if ("gdt".equalsIgnoreCase(adSource)) {//广点通
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(slotId);
            GdtAdLoader.loadRewardVideoAd(slot, requestConfig);
        } else if ("ssp".equalsIgnoreCase(adSource)) {//ssp
            slot.setUnitId(slotId);
            SspAdManager.loadRewardVideoAd(slot, requestConfig);
        } else if ("tt".equalsIgnoreCase(adSource)) {//头条
            slot.setUnitId(slotId);
            TtUnionAdapter.loadRewardVideoAd2(slot, requestConfig);
        } else if ("ks".equalsIgnoreCase(adSource)) {//快手
            slot.setUnitId(slotId);
            KsAdHelper.loadRewardVideoAd4(slot, requestConfig);
        } else if ("op".equalsIgnoreCase(adSource)) {//oppo
            slot.setUnitId(slotId);
            OppoRewardVideoAds.loadRewardVideo(slot, requestConfig);
        } else if ("noah".equalsIgnoreCase(adSource)) {//诺亚
            slot.setUnitId(slotId);
            NoahAdapter.loadRewardVideoAd(slot, requestConfig);
        } else if ("smb".equalsIgnoreCase(adSource)) {
            slot.setUnitId(slotId);
            SigmobAdapter.loadRewardVideoAd(slot, requestConfig);
        } else {
            // Sources not matched above use the tt reward loader.
            slot.setUnitId(slotId);
            TtUnionAdapter.loadRewardVideoAd2(slot, requestConfig);
        }

    }

    /**
     * 请求瀑布流Feed视频
     */
    public static void fetchFeedVideoAd(UnionAdSlot slot, AdRequestConfig requestConfig, AdTypeInfo typeInfo) {
        String adSource = typeInfo.getSource();
        String slotId = typeInfo.getUnitId();//渠道广告位id
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        // The express view width is the screen width in dp minus 20, so a 360 dp screen gives 340
        // dp. It is set before any branch, so every feed loader sees it.
        slot.setExpressViewWidth(UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) - 20.0F);
        if ("gdt".equalsIgnoreCase(adSource)) {//广点通
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(slotId);
            GdtAdLoader.loadFullScreenInfoFlowAd(slot, requestConfig);
        } else if ("tt".equalsIgnoreCase(adSource)) {//头条
            slot.setUnitId(slotId);
            TtUnionAdapter.loadInfoFlowAd(slot, requestConfig);
        } else if ("ssp".equalsIgnoreCase(adSource)) {//ssp
            slot.setUnitId(slotId);
            SspAdManager.loadExpressFeedAdWf(slot, requestConfig);
        } else if ("ks".equalsIgnoreCase(adSource)) {//快手
            slot.setUnitId(slotId);
            KsAdHelper.loadTemplateFeedAd(slot, requestConfig);
        } else {
            slot.setUnitId(slotId);
            TtUnionAdapter.loadInfoFlowAd(slot, requestConfig);
        }
    }


    /**
     * 请求瀑布流开屏视频
     */
    public static void fetchSplashVideoAd(UnionAdSlot slot, AdRequestConfig requestConfig, AdTypeInfo typeInfo) {
        String adSource = typeInfo.getSource();
        String slotId = typeInfo.getUnitId();//渠道广告位id
        slot.setCpm(typeInfo.getCpm());
        slot.setWf_sort(typeInfo.getWf_sort() + "");
        slot.setValid_time(typeInfo.getValid_time());
        slot.setIs_fs("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        // The log line joins the slot id, the source and the network unit id.
        BLogger.d("UAD_SPLASH_LOG", slot.getSlotId() + "fetchFullSplashVideoAd:" + adSource + " unitId:" + slotId);
        if ("gdt".equalsIgnoreCase(adSource)) {//广点通
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(slotId);
            GdtAdLoader.loadFullScreenSplashAd(slot, requestConfig);
        } else if ("ssp".equalsIgnoreCase(adSource)) {//ssp
            slot.setUnitId(slotId);
            SspAdManager.loadSplashAdWf(slot, requestConfig);
        } else if ("ks".equalsIgnoreCase(adSource)) {//快手
            slot.setUnitId(slotId);
            KsAdHelper.loadFullScreenSplashAd(slot, requestConfig);
        } else if ("smb".equalsIgnoreCase(adSource)) {
            slot.setUnitId(slotId);
            SigmobAdapter.loadFullScreenSplashAd(slot, requestConfig);
        } else {//TT
            slot.setUnitId(slotId);
            TtUnionAdapter.loadRenderSplashAd(slot, requestConfig);
        }
    }

    /**
     * 预加载广告拉取
     */
    public static void preloadVideoAd(AdInfo2 adInfo2) {
        // Any exception while reading slot ids or starting the preload is caught and logged, so a
        // failed preload is not passed to the caller.
        try {
            // slotList is what gets preloaded; wfSlotIdList is what goes to WaterfallOffsets. The
            // two differ in which bidding ids they hold.
            List<Long> slotList = new ArrayList<>();
            List<Long> wfSlotIdList = new ArrayList<>();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long fullBidSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            long feedBiddingSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            long splashBiddingSlotId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            // If the ad's own slot is one of the special bidding slots and a backup exists, the
            // backup is used instead. For example, with slotId 101 equal to bidSlotId and
            // backupSlotId 205, both lists start with 205. With backupSlotId 0 they start with
            // 101.
            if ((bidSlotId == adInfo2.slotId || highSlotId == adInfo2.slotId || otherSlotId == adInfo2.slotId || feedBiddingSlotId == adInfo2.slotId ||
                    fullBidSlotId == adInfo2.slotId || splashBiddingSlotId == adInfo2.slotId) && adInfo2.backupSlotId > 0) {
                slotList.add(adInfo2.backupSlotId);
                wfSlotIdList.add(adInfo2.backupSlotId);
            } else {
                slotList.add(adInfo2.slotId);
                wfSlotIdList.add(adInfo2.slotId);
            }
            //全屏竞价位置可以预加载
            if (fullBidSlotId > 0) {
                slotList.add(fullBidSlotId);
                wfSlotIdList.add(fullBidSlotId);
            }
            //信息流竞价位置可以预加载
            if (feedBiddingSlotId > 0) {
                slotList.add(feedBiddingSlotId);
                wfSlotIdList.add(feedBiddingSlotId);
            }
            // The bidding, high-price and other slot ids join only the waterfall list, so they are
            // not preloaded here.
            if (bidSlotId > 0) {
                wfSlotIdList.add(bidSlotId);
            }
            if (highSlotId > 0) {
                wfSlotIdList.add(highSlotId);
            }
            if (otherSlotId > 0) {
                wfSlotIdList.add(otherSlotId);
            }
            //开屏竞价位置可以预加载
            if (splashBiddingSlotId > 0) {
                // The splash bidding slot is preloaded but kept out of the waterfall list.
                slotList.add(splashBiddingSlotId);
            }

            // The waterfall offsets call runs before the preload starts.
            WaterfallOffsets.getFinalWfSoOffset(wfSlotIdList);

            // slotList keeps its build order: primary or backup slot, then full-screen, feed and
            // splash bidding slots where each is positive.
            UnionAdCacheManager.getInstance().preLoadWfVideoAd(0L, slotList, true);
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "preloadUnionVideoAd error:" + e.getMessage());
        }
    }


}
