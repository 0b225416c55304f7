/*
 * Bridges the KS ad SDK into the union ad layer. initSdk starts the SDK, and its start callback
 * sets the shared sdkInited flag, which every loader except loadInteractionAd checks first. Each
 * loader turns the slot's unit id into a KsScene, asks KsAdSDK's load manager for ads, wraps each
 * returned ad in an AdInfo2 plus a union wrapper and reports fill or error to AdReporter. The
 * outcome then goes to a fallback chain (WaterfallCallback or config.adInfo, which can move on
 * with loadNext("ks")) or to the caller's listener. sendWinNotification and sendLossNotification
 * later push bidding prices, scaled by 100, back into the wrapped SDK ads.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledAppHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.DrawVideoAdImpl;
import com.lannevel.union.sdk.adapter.InteractionAdImpl;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFeedAdImpl;
import com.lannevel.union.sdk.adapter.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.PxUtils;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Every member is static, so all state lives in the three fields below and is shared by every
 * caller, with no locking done in this class.
 */
public final class KsAdHelper {

    /**
     * App id of the last initSdk call that got as far as KsAdSDK.init. A different id on a later
     * call forces a new init, and loadRewardVideoAd4 passes this id to ExtraParamsUtils to build
     * the reward callback data.
     */
    private static String lastAppId;
    /**
     * Set to true in the SDK start callback's onSuccess and not reset anywhere in this class. The
     * guarded loaders refuse to request until it is true, so a request made before that callback
     * has run ends in the error branch.
     */
    static boolean sdkInited = false;
    /**
     * Null until the first addInstallListener call creates it, and keyed by app id. Being a
     * WeakHashMap, an entry can vanish once its key string has no other strong reference.
     */
    public static WeakHashMap<String, AdInfo2> pendingListeners;


    /**
     * 根据设备信息调整宽度
     */
    private static float getScreenWidthDp(Context context) {
        // Without a context the width falls back to 640 dp.
        if (context == null) {
            return 640f;
        }
        float density = context.getResources().getDisplayMetrics().density;

        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A zero or negative density is treated as 1, so the division below can neither divide by
        // zero nor flip the sign.
        density = density <= 0 ? 1 : density;
        screenWidth /= density;
        // Adding 0.5 rounds to the nearest dp once callers truncate with an int cast. 1080 px at
        // density 3.0 gives 360.5, which becomes 360, while 1079 px gives 359.67 + 0.5 = 360.17,
        // which also becomes 360 instead of 359.
        screenWidth += 0.5f;
        return screenWidth;
    }

    /**
     * 发送竞胜通知
     */
    public static void sendWinNotification(long mediaId, Object ad, Object demandSortAd) {
        // An exception in any branch below, such as a cpm string that will not parse or an ad of
        // an unexpected wrapper class, is caught and reported as a third_bidding_win error instead
        // of leaving the method.
        try {

            // Only this reward branch accepts a demandSortAd of any type, or null. The other
            // branches run only when ad and demandSortAd are the same kind of union ad; for any
            // other pair nothing is sent.
            if (ad instanceof UnionRewardVideoAd) {
                if (ad != null && ((UnionRewardVideoAd) ad).getAdInfo() != null) {
                    double winPriceD;
                    // The winning price is the rival reward ad's cpm times 100, so "12.5" becomes
                    // 1250.0. A cpm of exactly "1" is first replaced by the lowest cpm the adx
                    // manager holds for that unit id.
                    if (demandSortAd != null && (demandSortAd instanceof UnionRewardVideoAd)) {
                        int defLowCpmFee = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) demandSortAd).getAdInfo().unitId);
                        String cpm = "1".equals(((UnionRewardVideoAd) demandSortAd).getAdInfo().cpm) ? String.valueOf(defLowCpmFee) : ((UnionRewardVideoAd) demandSortAd).getAdInfo().cpm;
                        winPriceD = Double.parseDouble(cpm) * 100;
                        BiddingReportData winBidding = BiddingReports.getWinReportData("ks", (UnionRewardVideoAd) ad, (UnionRewardVideoAd) demandSortAd);

                        // When BiddingReports names a source, its report cpm replaces the price.
                        // That value, divided back by 100, and the source are also written onto
                        // the rival's AdInfo2 as reportCpm and bidSource.
                        if (!TextUtils.isEmpty(winBidding.getSource())) {
                            winPriceD = winBidding.getReportCpm() * 100;
                            ((UnionRewardVideoAd) demandSortAd).getAdInfo().reportCpm = (winPriceD / 100) + "";
                            ((UnionRewardVideoAd) demandSortAd).getAdInfo().bidSource = winBidding.getSource();
                        }
                    } else {
                        // Without a rival reward ad, the price falls back to the media's average
                        // cpm times 100.
                        winPriceD = AdTool.getAdTool().getAdxManager().getAvgCpm(mediaId) * 100;
                    }
                    // The cast truncates toward zero, so 1234.9 becomes 1234.
                    long winPrice = (long) winPriceD;
                    // setBidEcpm receives this KS ad's own ecpm first and the computed winning
                    // price second. The ad is cast to RewardVideoAdWrapper to reach its ksAd, so
                    // another UnionRewardVideoAd implementation throws and lands in the catch.
                    BLogger.d("UAD_BIDDING_LOG", "KS sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) ad).getAdInfo().ecpm, true);

                    ((RewardVideoAdWrapper) ad).ksAd.setBidEcpm(((UnionRewardVideoAd) ad).getAdInfo().ecpm, winPrice);
                    AdReporter.reportThirdBiddingCompare("ks", mediaId, ((UnionRewardVideoAd) ad).getAdInfo(), demandSortAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionSplashAd && demandSortAd instanceof UnionSplashAd) {
                if (ad != null && ((UnionSplashAd) ad).getAdInfo() != null) {
                    // The price is the rival splash ad's cpm times 100. A null or non-numeric cpm
                    // throws and is reported by the catch.
                    long winPrice = (long) (Double.parseDouble(((UnionSplashAd) demandSortAd).getAdInfo().cpm) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "开屏KS sendWinNotification setBidEcpm=" + winPrice, true);
                    int bidEcpm = ((UnionSplashAd) ad).getAdInfo().ecpm;
                    ((UnionSplashAd) ad).getKsSplashAd().setBidEcpm(bidEcpm, winPrice);
                    AdReporter.reportThirdBiddingCompare("ks", mediaId, ((UnionSplashAd) ad).getAdInfo(), demandSortAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionInteractionAd && demandSortAd instanceof UnionInteractionAd ) {
                if (ad != null && ((UnionInteractionAd) ad).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "插屏KS sendWinNotification setBidEcpm=" + ((UnionInteractionAd) ad).getAdInfo().ecpm, true);
                    long winPrice = (long) (Double.parseDouble(((UnionInteractionAd) demandSortAd).getAdInfo().cpm) * 100);
                    int bidEcpm = ((UnionInteractionAd) ad).getAdInfo().ecpm;
                    ((UnionInteractionAd) ad).getKsInterstitialAd().setBidEcpm(bidEcpm, winPrice);
                    AdReporter.reportThirdBiddingCompare("ks", mediaId, ((UnionInteractionAd) ad).getAdInfo(), demandSortAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionFeedAd && demandSortAd instanceof UnionFeedAd ) {
                if (ad != null && ((UnionFeedAd) ad).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "ks feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) ad).getAdInfo().ecpm, true);
                    long winPrice = (long) (Double.parseDouble(((UnionFeedAd) demandSortAd).getAdInfo().cpm) * 100);
                    int bidEcpm = ((UnionFeedAd) ad).getAdInfo().ecpm;
                    ((UnionFeedAd) ad).getKsFeedAd().setBidEcpm(bidEcpm, winPrice);
                    AdReporter.reportThirdBiddingCompare("ks", mediaId, ((UnionFeedAd) ad).getAdInfo(), demandSortAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionFullScreenVideoAd && demandSortAd instanceof UnionFullScreenVideoAd) {
                if (ad != null && ((UnionFullScreenVideoAd) ad).getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG", "ks full sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd) ad).getAdInfo().ecpm, true);
                    // The price starts as the highest cpm among buffered ads and is then replaced
                    // by the rival's cpm times 100.
                    long winPrice = (long) AdCacheManager.getMaxCpmInBuffs();
                    if (demandSortAd != null) {
                        winPrice = (long) (Double.parseDouble(((UnionFullScreenVideoAd) demandSortAd).getAdInfo().cpm) * 100);
                    }
                    // If the price is still zero or below, the media's average cpm times 100 is
                    // used instead.
                    if (winPrice <= 0) {
                        winPrice = (long) (AdTool.getAdTool().getAdxManager().getAvgCpm(mediaId) * 100);
                    }

                    int bidEcpm = ((UnionFullScreenVideoAd) ad).getAdInfo().ecpm;
                    // A UnionFullScreenVideoAdImpl can carry a KS full-screen, feed or splash ad,
                    // depending on which loader built it. The first non-null one, in that order,
                    // gets the price. When all three are null no price is sent, but the compare
                    // report below still goes out.
                    if (((UnionFullScreenVideoAdImpl) ad).ksFullScreenAd != null) {
                        ((UnionFullScreenVideoAdImpl) ad).ksFullScreenAd.setBidEcpm(bidEcpm, winPrice);
                    } else if (((UnionFullScreenVideoAdImpl) ad).ksFeedAd != null) {
                        ((UnionFullScreenVideoAdImpl) ad).ksFeedAd.setBidEcpm(bidEcpm, winPrice);
                    } else if (((UnionFullScreenVideoAdImpl) ad).ksSplashAd != null) {
                        ((UnionFullScreenVideoAdImpl) ad).ksSplashAd.setBidEcpm(bidEcpm, winPrice);
                    }
                    AdReporter.reportThirdBiddingCompare("ks", mediaId, ((UnionFullScreenVideoAd) ad).getAdInfo(), demandSortAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // The error report carries only the exception's localized message, not the prices
            // involved.
            AdReporter.reportThirdBiddingError("ks", mediaId,  "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 初始化快手sdk
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        // An exception from init or start is reported with code 0 and printed, and lastAppId keeps
        // its old value because its assignment is skipped.
        try {

            // && binds tighter than ||, so this reads (appId non-empty and not yet inited) or (an
            // earlier id exists and differs). A first call with "A" inits. Another "A" after
            // onSuccess is skipped, but another "A" before onSuccess inits again. A later "B"
            // re-inits even when already inited, and so does an empty id after a non-empty one.
            if (!TextUtils.isEmpty(appId) && !sdkInited || (!TextUtils.isEmpty(lastAppId) && !lastAppId.equals(appId))) {
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(appId)
                        .appName(context.getPackageName())
                        .showNotification(true)
                        .customController(new KsCustomController() {
                            @Override
                            public boolean canReadLocation() {
                                return false;
                            }

                            @Override
                            public boolean canUseMacAddress() {
                                return false;
                            }

                            @Override
                            public boolean canUseNetworkState() {
                                return false;
                            }

                            @Override
                            public String getMacAddress() {
                                return GlobalConfig.getMac();
                            }

                            @Override
                            public String getImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public String getOaid() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public List<String> getInstalledPackages() {
                                // Uses the context passed to initSdk, captured by this anonymous
                                // class.
                                return InstalledAppHelper.getInstance().getInstalledPackages(context);
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getAndroidId() {
                                return GlobalConfig.getAndroidId();
                            }

                            @Override
                            public boolean canReadInstalledPackages() {
                                return false;
                            }

                            @Override
                            public boolean canUseOaid() {
                                return false;
                            }
                        })
                        .setStartCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                // The only assignment of sdkInited in this class; the guarded
                                // loaders stay blocked until this callback has run.
                                sdkInited = true;
                                // KS SDK初始化成功
                                AdReporter.reportAdInit("ks", 1, "");
                                BLogger.d("UAD_LOG", "快手SDK初始化成功", true);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // KS SDK初始化失败
                                AdReporter.reportAdInit("ks", code, msg);
                                // A failed start leaves sdkInited false, so the next initSdk call,
                                // even with the same id, runs init again.
                                BLogger.e("UAD_LOG", "快手SDK初始化失败" + code + "：" + msg, true);
                            }
                        })
                        .debug(debug)
                        .build());
                // start follows init. lastAppId is recorded here whether or not the start callback
                // has reported success yet.
                KsAdSDK.start();
                lastAppId = appId;
            }
        } catch (Exception e) {
            // A null exception message is reported as an empty string.
            AdReporter.reportAdInit("ks", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            e.printStackTrace();
        }
    }


    /**
     * 请求信息流广告
     */
    public static void loadFeedAd(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener, final WaterfallCallback waterfall, final String slotId,final boolean isPreload) {
        // A request goes out only when there is a slot and an initialized SDK; otherwise the else
        // branch answers.
        if (unionAdSlot != null && sdkInited) {
            // A slot width of 0 means the full screen width in dp. The dp value is truncated to
            // int before it is converted to pixels.
            float expressViewWidth = unionAdSlot.getExpressViewWidth() == 0 ? getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : unionAdSlot.getExpressViewWidth();
            int expressWidth = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewWidth);
            // The height is passed on unchanged, so a slot height of 0 gives a 0 px height in the
            // scene.
            float expressViewHeight = unionAdSlot.getExpressViewHeight();
            int expressHeight = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);

            BLogger.d("UAD_FEED_LOG", "请求KS信息流广告 unitId = " + unionAdSlot.getUnitId() + " expressViewWidth=" + expressViewWidth + " width=" + expressWidth + " height=" + expressHeight);

            // A missing or non-numeric unit id is swallowed and leaves the placement id at 0.
            long slot = 0;
            try {
                slot = Long.parseLong(unionAdSlot.getUnitId());
            } catch (Exception e) {
            }
            KsScene scene = new KsScene.Builder(slot).width(expressWidth).height(expressHeight).adNum(unionAdSlot.getAdCount()).build();

            // The real slot is reported before the request, so it counts even when loading fails.
            AdReporter.reportRealSlot(unionAdSlot, "ks");
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // A waterfall that is not exhausted takes the failure and tries the next
                    // network. The listener hears the error only when there is no waterfall or it
                    // is exhausted.
                    if (waterfall != null && !waterfall.isExhausted()) {
                        waterfall.loadNext("ks");
                    } else if (feedAdListener != null) {
                        feedAdListener.onError(code, msg);
                    }
                    // Failures of preload requests are logged but not reported as ad errors.
                    if(!isPreload) {
                        AdReporter.reportAdErrorWithSlot(unionAdSlot, "ks", 60007, code + ":" + msg);
                    }
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 " + code + " : " + msg);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // Each returned ad gets its own AdInfo2 and wrapper, and all of them reach the
                    // listener in a single onLoad call after the loop.
                    if (list != null && list.size() != 0) {
                        List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AdInfo2 adInfo = AdInfo2.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                            adInfo.requestTag = slotId;
                            adInfo.appInfo = unionAdSlot.getAppInfo();
                            adInfo.webInfo = unionAdSlot.getWebInfo();
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            try{
                                // A wf_switch of "2" takes the price from the ad itself, so an
                                // ecpm of 1234 gives the cpm "12.34". String.format uses the
                                // default locale, which may print a comma decimal, so commas are
                                // swapped for dots. Any other switch keeps the slot's configured
                                // cpm.
                                if("2".equals(unionAdSlot.getWf_switch())) {
                                    adInfo.ecpm = list.get(i).getECPM();
                                     adInfo.cpm = String.format("%.2f", list.get(i).getECPM() / 100f).replace(",", ".");
                                }else {
                                    adInfo.cpm = unionAdSlot.getCpm();
                                }
                            }catch (Exception e){
                                BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:"+e.getMessage());
                            }
                            adInfo.wfSwitch = unionAdSlot.getWf_switch();
                            adInfo.wfSort = unionAdSlot.getWf_sort();
                            adInfo.validTime = unionAdSlot.getValid_time();
                            adInfo.retryCount = unionAdSlot.getRty_cn();
                            UnionFeedAdImpl innerAd = new UnionFeedAdImpl(list.get(i), adInfo, isPreload ,unionAdSlot);
                            // Wrappers are kept only when a listener exists, but the fill of every
                            // ad is reported either way.
                            if (feedAdListener != null) {
                                unionFeedAdList.add(innerAd);
                            }
                            AdReporter.reportAdFill(adInfo);
                            BLogger.d("UAD_LOG", "请求KS信息流模版广告成功 " + innerAd.toString());                        }

                        if (feedAdListener != null) {
                            feedAdListener.onLoad(unionFeedAdList);
                        }


                    } else {
                        // A null or empty list is handled like a failure: the waterfall first,
                        // then the listener with -1.
                        if (waterfall != null && !waterfall.isExhausted()) {
                            waterfall.loadNext("ks");
                        } else if (feedAdListener != null) {
                            feedAdListener.onError(-1, "请求KS信息流模版广告无返回数据");
                        }
                        // Unlike onError, this no-data error is reported for preload requests too.
                        AdReporter.reportAdErrorBySlotId(unionAdSlot.getSlotId(), "ks", 60008, "");
                        BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告无返回数据");
                    }

                }
            });
        } else {

            // The listener gets 60006 in both cases. The report uses 60001 when the SDK is ready,
            // which means the slot was null, and 60006 when it is not. No waterfall step is taken
            // here.
            if (feedAdListener != null) {
                feedAdListener.onError(60006, "请求KS信息流广告错误");
            }
            AdReporter.reportAdErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求KS信息流广告错误 60006", true);
        }
    }



    /**
     * 获取插屏广告
     */
    public static void loadInteractionAd(final UnionAdSlot unionAdSlot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener, final WaterfallCallback waterfall, final String slotId,final boolean isPreload) {
        // There is no null or sdkInited guard here. unionAdSlot must be non-null, and the request
        // is sent even before init succeeds, unless the SDK has no load manager yet. One ad is
        // requested.
        BLogger.d("UAD_LOG", "请求KS插屏广告 adCount = " + unionAdSlot.getAdCount() + " unitId = " + unionAdSlot.getUnitId());

        // A non-numeric unit id leaves the placement id at 0.
        long slot = 0;
        try {
            slot = Long.parseLong(unionAdSlot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(slot).adNum(1).build();
        AdReporter.reportRealSlot(unionAdSlot, "ks");
        // Without a load manager the request ends here after the real slot has already been
        // reported. The code given to the listener is 60007, not the 60006 used by the guarded
        // loaders.
        if (KsAdSDK.getLoadManager() == null) {
            if (waterfall != null && !waterfall.isExhausted()) {
                waterfall.loadNext("ks");
            } else if (interactionAdListener != null) {
                interactionAdListener.onError(60007, "ks sdk not init");
            }
            return;
        }
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // Every returned ad is wrapped. Unlike the splash wrapper, InteractionAdImpl also
                // receives isPreload and the slot.
                if (list != null && list.size() != 0) {
                    List<UnionInteractionAd> unionInteractionAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {

                        AdInfo2 adInfo = AdInfo2.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                        adInfo.requestTag = slotId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        adInfo.template = unionAdSlot.getTemplate();
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        try{
                            if("2".equals(unionAdSlot.getWf_switch())) {
                                adInfo.ecpm = list.get(i).getECPM();
                                adInfo.cpm = String.format("%.2f", list.get(i).getECPM() / 100f).replace(",", ".");
                            }else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        }catch (Exception e){
                            Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                        }
                        adInfo.retryCount = unionAdSlot.getRty_cn();
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        // fetchDuration is the time from the slot's fetch start to this callback.
                        // It goes out with the fill report and is then zeroed, so later reports on
                        // the same AdInfo2 do not repeat it.
                        adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                        InteractionAdImpl innerAd = new InteractionAdImpl(list.get(i), adInfo,isPreload, unionAdSlot);
                        if (interactionAdListener != null) {
                            unionInteractionAds.add(innerAd);
                        }
                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        // For a live, non-preload request a show report follows straight after the
                        // fill report, before the listener is called after the loop.
                        if(!isPreload) {
                            AdReporter.reportAdShow(adInfo);
                        }
                        BLogger.d("UAD_LOG", "请求KS插屏模版广告成功 " + innerAd.toString());                        }
                    if (interactionAdListener != null) {
                        interactionAdListener.onLoad(unionInteractionAds);
                    }
                } else {
                    // A null or empty list goes to the waterfall first, then to the listener with
                    // -1.
                    if (waterfall != null && !waterfall.isExhausted()) {
                        waterfall.loadNext("ks");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(-1, "请求KS模版插屏广告无返回数据");
                    }
                    // This no-data error is reported for preload requests too.
                    AdReporter.reportAdErrorBySlotId(unionAdSlot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_LOG", "请求KS模版插屏广告无返回数据");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (waterfall != null && !waterfall.isExhausted()) {
                    waterfall.loadNext("ks");
                } else if (interactionAdListener != null) {
                    interactionAdListener.onError(code, msg);
                }
                // Request failures are reported here even for preloads, unlike loadFeedAd.
                AdReporter.reportAdErrorWithSlot(unionAdSlot, "ks", 60007, code + ":" + msg);
                BLogger.e("UAD_LOG", "请求KS模版插屏广告失败 " + code + " : " + msg);
            }

            // The request-result callback does nothing.
            @Override
            public void onRequestResult(int i) {

            }
        });
    }

    /**
     * 获取开屏广告
     */
    public static void loadSplashAd(UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener splashAdListener, final WaterfallCallback waterfall,final String slotId,final boolean isPreload) {
        // The request works on a clone, so later changes the caller makes to its own slot do not
        // reach the callbacks. A null slot or a failed clone leaves tempCopy null and leads to the
        // error branch.
        UnionAdSlot tempCopy = null;
        try {
            tempCopy = unionAdSlot.clone();
        } catch (Exception e) {
        }

        if (tempCopy != null&& sdkInited) {
            final UnionAdSlot finalSlot = tempCopy;
            AdReporter.reportRealSlot(finalSlot, "ks");
            long slot = 0;
            try {
                slot = Long.parseLong(finalSlot.getUnitId());
            } catch (Exception e) {
            }
            // The scene carries only the placement id; no size or ad count is set for splash.
            KsScene scene = new KsScene.Builder(slot).build();
            // Without a load manager the listener gets 60007 directly and the waterfall is not
            // consulted.
            if (KsAdSDK.getLoadManager() == null) {
                splashAdListener.onError(60007, "ks sdk not init");
                return;
            }

            BLogger.d("UAD_LOG", "请求KS开屏广告：" + scene.getPosId());

            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Preload failures are not reported. After logging, a waterfall that is not
                    // exhausted takes over before the listener.
                    if(!isPreload) {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ks", 60007, i + ":" + s);
                    }
                    BLogger.e("UAD_LOG", "请求KS开屏广告失败 " + i + " : " + s, true);

                    if (waterfall != null && !waterfall.isExhausted()) {
                        waterfall.loadNext("ks");
                    } else if (splashAdListener != null) {
                        splashAdListener.onError(i, s);
                    }

                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    // A null ad counts as no fill: it is reported unless this is a preload,
                    // logged, and passed to the waterfall or to the listener with -1. No wrapper
                    // is built.
                    if (ksSplashScreenAd == null) {

                        if(!isPreload) {
                            AdReporter.reportAdErrorBySlotId(finalSlot.getSlotId(), "ks", 60008, "");
                        }


                        BLogger.e("UAD_LOG", "请求KS开屏广告无返回数据", true);

                        if (waterfall != null && !waterfall.isExhausted()) {
                            waterfall.loadNext("ks");
                        } else if (splashAdListener != null) {
                            splashAdListener.onError(-1, "请求KS开屏广告无返回数据");
                        }

                        return;
                    }


                    AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), ksSplashScreenAd);
                    adInfo.requestTag = slotId;
                    adInfo.appInfo = finalSlot.getAppInfo();
                    adInfo.webInfo = finalSlot.getWebInfo();
                    try {
                        if("2".equals(finalSlot.getWf_switch())) {
                            adInfo.ecpm = ksSplashScreenAd.getECPM();
                            adInfo.cpm = String.format("%.2f", ksSplashScreenAd.getECPM() / 100f).replace(",", ".");
                        }else {
                            adInfo.cpm = finalSlot.getCpm();
                        }
                    }catch (Exception e){
                        Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                    }
                    adInfo.wfSort = finalSlot.getWf_sort();
                    adInfo.wfSwitch = finalSlot.getWf_switch();
                    // unitId is set again from the cloned slot after create.
                    adInfo.unitId = finalSlot.getUnitId();
                    adInfo.validTime = finalSlot.getValid_time();

                    adInfo.fetchDuration =  System.currentTimeMillis() - finalSlot.getStartFetchTime();

                    UnionSplashAd unionSplashAd = new SplashAdWrapper(ksSplashScreenAd, adInfo);
                    // The fill report goes out before the listener sees the ad, and this loader
                    // sends no show report.
                    AdReporter.reportAdFill(adInfo);
                    adInfo.fetchDuration = 0;
                    // On success only the listener is called; the waterfall is not told.
                    if (null != splashAdListener) {
                        splashAdListener.onLoad(unionSplashAd);
                    }
                    // The bidding and non-bidding cases differ only in their log text.
                    if ("2".equals(adInfo.wfSwitch)) {
                        BLogger.d("UAD_LOG", "请求KS bidding开屏广告成功 cpm=" + unionSplashAd.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_LOG", "请求KS开屏广告成功 cpm=" + unionSplashAd.getAdInfo().cpm);

                    }
                }

            });
        } else {
            if (splashAdListener != null) {
                splashAdListener.onError(60006, "请求KS开屏广告错误");
            }
            AdReporter.reportAdErrorBySlotId(tempCopy != null ? tempCopy.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS开屏广告错误60006", true);
        }
    }


    /**
     * 请求视频流广告
     */
    public static void loadDrawVideoAd(final UnionAdSlot unionAdSlot,final WaterfallCallback waterfall, final UnionDrawVideoAd.UnionDrawVideoAdListener drawVideoAdListener,  final String slotId, final boolean isPreload) {
        // Note the parameter order: the waterfall comes before the listener here, unlike the other
        // waterfall-based loaders.
        if (unionAdSlot != null && sdkInited) {
            AdReporter.reportRealSlot(unionAdSlot, "ks");
            BLogger.d("UAD_LOG", "请求KS视频流广告 adCount = " + unionAdSlot.getAdCount() + " unitId = " + unionAdSlot.getUnitId());

            // The placement id stays -1 here when the unit id is not numeric, where the other
            // loaders use 0.
            long slot = -1;
            try {
                slot = Long.parseLong(unionAdSlot.getUnitId());
            } catch (Exception e) {
            }

            KsScene scene = new KsScene.Builder(slot).adNum(unionAdSlot.getAdCount()).build();
            KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {

                    if (waterfall != null && !waterfall.isExhausted()) {
                        waterfall.loadNext("ks");
                    } else if (drawVideoAdListener != null) {
                        drawVideoAdListener.onError(code, msg);
                    }
                    if(!isPreload) {
                        AdReporter.reportAdErrorWithSlot(unionAdSlot, "ks", 60007, code + ":" + msg);
                    }
                    BLogger.e("UAD_LOG", "请求KS视频流模版广告失败 " + code + " : " + msg);
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {

                    if (list != null && !list.isEmpty()) {
                        List<UnionDrawVideoAd> unionDrawVideoAds = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {

                            AdInfo2 adInfo = AdInfo2.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                            adInfo.requestTag = slotId;
                            adInfo.appInfo = unionAdSlot.getAppInfo();
                            adInfo.webInfo = unionAdSlot.getWebInfo();
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            // screenType is copied only for draw ads.
                            adInfo.screenType = unionAdSlot.getScreenType();
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.expressViewWidth =  unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            // Draw ads always take the slot's configured cpm. There is no
                            // wf_switch "2" branch, and ecpm is not set here.
                            adInfo.cpm = unionAdSlot.getCpm();
                            adInfo.wfSwitch = unionAdSlot.getWf_switch();
                            adInfo.wfSort = unionAdSlot.getWf_sort();
                            adInfo.validTime = unionAdSlot.getValid_time();
                            // fetchDuration runs from the slot's fetch start to this callback. It
                            // goes out with the fill report and is zeroed right after.
                            adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                            // The wrapper receives the slot's scene and the slot itself, and it is
                            // added to the list whether or not a listener exists.
                            DrawVideoAdImpl innerAd = new DrawVideoAdImpl(list.get(i), adInfo, unionAdSlot.getScene(),unionAdSlot);
                            unionDrawVideoAds.add(innerAd);
                            AdReporter.reportAdFill(adInfo);
                            adInfo.fetchDuration = 0;
                            BLogger.d("UAD_LOG", "请求KS视频流模版广告成功 " + innerAd.toString());                        }

                        if (drawVideoAdListener != null) {
                            drawVideoAdListener.onLoad(unionDrawVideoAds);
                        }

                    } else {
                        if (waterfall != null && !waterfall.isExhausted()) {
                            waterfall.loadNext("ks");
                        } else if (drawVideoAdListener != null) {
                            drawVideoAdListener.onError(-1, "请求KS视频流模版广告无返回数据");
                        }
                        // The no-data error is not reported for preloads.
                        if(!isPreload) {
                            AdReporter.reportAdErrorBySlotId(unionAdSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS视频流模版广告无返回数据");
                    }

                }
            });
        } else {

            // The listener gets 60006 whatever the cause. The report, skipped for preloads, uses
            // 60001 when the SDK is ready and 60006 when it is not.
            if (drawVideoAdListener != null) {
                drawVideoAdListener.onError(60006, "请求KS视频流广告错误");
            }
            if(!isPreload) {
                AdReporter.reportAdErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS视频流广告错误 60006", true);
        }
    }


    /**
     * 添加安装监听
     */
    public static void addInstallListener(String appId, AdInfo2 adInfo2) {
        // An empty app id or a null AdInfo2 is ignored. A second call with the same app id
        // replaces the earlier AdInfo2.
        if (!TextUtils.isEmpty(appId) && adInfo2 != null) {
            if (pendingListeners == null) {
                pendingListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进KS安装监听队列 " + appId);
            pendingListeners.put(appId, adInfo2);
        }
    }

    /**
     * 竞败通知
     */
    public static void sendLossNotification(long mediaId, Object demandSortAd,Object ad) {

        // Arguments come as (demandSortAd, ad), the reverse of sendWinNotification. ad is the KS
        // ad that receives reportAdExposureFailed, and demandSortAd supplies the winning price
        // when present.
        try {
            // Each branch is entered when either argument is of that kind. Mixed types throw
            // ClassCastException in the casts below, and the catch turns that into a
            // third_bidding_loss error.
            if ((demandSortAd instanceof UnionRewardVideoAd)||(ad instanceof UnionRewardVideoAd)) {

                // The winning price is the rival's cpm times 100, with a cpm of "1" replaced by
                // the unit's lowest cpm, as in sendWinNotification.
                if (demandSortAd != null && ((UnionRewardVideoAd) demandSortAd).getAdInfo() != null) {

                    int defLowCpmFee = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) demandSortAd).getAdInfo().unitId);
                    String cpm = "1".equals(((UnionRewardVideoAd) demandSortAd).getAdInfo().cpm) ? String.valueOf(defLowCpmFee) : ((UnionRewardVideoAd) demandSortAd).getAdInfo().cpm;
                    double reportCpm = Double.parseDouble(cpm) * 100;

                    String winBidder;
                    // winBidder only feeds the log lines: "gdt" maps to "ylh", "tt" stays "tt",
                    // and any other source is logged as "ks".
                    if ("gdt".equals(((UnionRewardVideoAd) demandSortAd).getAdInfo().source)) {
                        winBidder = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) demandSortAd).getAdInfo().source)) {
                        winBidder = "tt";
                    } else {
                        winBidder = "ks";
                    }

                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice=" + reportCpm + " win_bidder=" + winBidder, true);

                    // A BiddingReports source overrides the price. It is stored on the losing KS
                    // ad's AdInfo2, whereas the win path writes it onto the rival's.
                    BiddingReportData lossBidding = BiddingReports.getLossReportData("ks", (UnionRewardVideoAd) demandSortAd,(UnionRewardVideoAd) ad);
                    if (!TextUtils.isEmpty(lossBidding.getSource())) {
                        reportCpm = lossBidding.getReportCpm() * 100;
                        ((UnionRewardVideoAd) ad).getAdInfo().reportCpm = (reportCpm / 100) + "";
                        ((UnionRewardVideoAd) ad).getAdInfo().bidSource = lossBidding.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice2=" + reportCpm + " win_bidder=" + winBidder, true);
                    }
                    // winEcpm is an int, so the price is truncated: 1234.9 becomes 1234.
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    adExposureFailedReason.winEcpm = (int) reportCpm;
                    ((RewardVideoAdWrapper)ad).ksAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdReporter.reportThirdBiddingCompare("ks", mediaId,((UnionRewardVideoAd) demandSortAd).getAdInfo(), (UnionRewardVideoAd) ad, "third_bidding_loss");

                }else if(demandSortAd == null && ad != null){//网盟按照平均值给默认值


                    // With no rival, the loss price is the media's average cpm: 8.5 becomes a
                    // winEcpm of 850, and the compare report goes out with a null rival.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(mediaId);
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);

                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    adExposureFailedReason.winEcpm = (int) (avgCpm * 100);
                    ((RewardVideoAdWrapper)ad).ksAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdReporter.reportThirdBiddingCompare("ks", mediaId, null, ad, "third_bidding_loss");
                }
            } else if (demandSortAd instanceof UnionSplashAd ||(ad instanceof UnionSplashAd)) {
                // Splash, interstitial and feed losses take the rival's cpm times 100. A null
                // rival or cpm throws into the catch.
                double reportCpm = Double.parseDouble(((UnionSplashAd) demandSortAd).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportCpm;
                ((UnionSplashAd)ad).getKsSplashAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdReporter.reportThirdBiddingCompare("ks", mediaId,((UnionSplashAd) demandSortAd).getAdInfo(), (UnionSplashAd) ad, "third_bidding_loss");
            } else if (demandSortAd instanceof UnionInteractionAd ||(ad instanceof UnionInteractionAd)) {
                double reportCpm = Double.parseDouble(((UnionInteractionAd) demandSortAd).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportCpm;
                ((UnionInteractionAd) ad).getKsInterstitialAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdReporter.reportThirdBiddingCompare("ks", mediaId,((UnionInteractionAd) demandSortAd).getAdInfo(), ad, "third_bidding_loss");
            }  else if(demandSortAd instanceof UnionFeedAd ||(ad instanceof UnionFeedAd)) {

                double reportCpm = Double.parseDouble(((UnionFeedAd) demandSortAd).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportCpm;
                ((UnionFeedAd)ad).getKsFeedAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdReporter.reportThirdBiddingCompare("ks", mediaId,((UnionFeedAd) demandSortAd).getAdInfo(), ad, "third_bidding_loss");
            }else if(demandSortAd instanceof UnionFullScreenVideoAd ||(ad instanceof UnionFullScreenVideoAd)) {

                // The full-screen loss price is the larger of the media's average cpm and the
                // rival's cpm, both times 100. An average of 10.0 with a rival at "15" gives 1500,
                // and with a rival at "8" it stays 1000.
                double winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(mediaId) * 100;
                AdInfo2 demandAdInfo = null;

                if (demandSortAd != null && ((UnionFullScreenVideoAd) demandSortAd).getAdInfo() != null) {
                    demandAdInfo = ((UnionFullScreenVideoAd) demandSortAd).getAdInfo();
                    if (winPrice < Double.parseDouble(demandAdInfo.cpm) * 100) {
                        winPrice = Double.parseDouble(demandAdInfo.cpm) * 100;
                    }
                }

                if(winPrice <=0 ){
                    winPrice = (AdTool.getAdTool().getAdxManager().getAvgCpm(mediaId) * 100);
                }
                int winEcpm = (int) winPrice;

                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = winEcpm;
                // Same order as the win path: the full-screen ad first, then the feed ad, then the
                // splash ad.
                if(((UnionFullScreenVideoAdImpl)ad).ksFullScreenAd != null) {
                    ((UnionFullScreenVideoAdImpl)ad).ksFullScreenAd.reportAdExposureFailed(2, adExposureFailedReason);
                }else if(((UnionFullScreenVideoAdImpl)ad).ksFeedAd != null){
                    ((UnionFullScreenVideoAdImpl)ad).ksFeedAd.reportAdExposureFailed(2, adExposureFailedReason);
                }else if(((UnionFullScreenVideoAdImpl)ad).ksSplashAd != null) {
                    ((UnionFullScreenVideoAdImpl)ad).ksSplashAd.reportAdExposureFailed(2, adExposureFailedReason);
                }

                // Without rival info, a fresh AdInfo2 carries only the price divided by 100, so
                // 1000 becomes "10.0" in the compare report.
                if(demandAdInfo == null){
                    demandAdInfo = new AdInfo2();
                    demandAdInfo.cpm = winPrice / 100 + "";
                }
                AdReporter.reportThirdBiddingCompare("ks", mediaId, demandAdInfo, ad, "third_bidding_loss");

            }
        } catch (Exception e) {
            // Failures are both logged and reported with the localized message.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdReporter.reportThirdBiddingError("ks", mediaId,  "third_bidding_loss", e.getLocalizedMessage());
        }
    }




    /**
     * 激励视频
     */
    public static void loadRewardVideoAd4(final UnionAdSlot unionAdSlot, final AdRequestConfig config) {

        // Without a config there is nowhere to send a result, so the call returns with no report.
        if (config == null) {
            return;
        }
        if (unionAdSlot != null && sdkInited) {

            // A preload for a unit that already has a buffered ad is dropped before any request.
            // The chain hears 60007, and when its onError returns false this method moves it on
            // with loadNext("ks").
            if (config.isPreload && AdCacheManager.hasAdPositionBuff(unionAdSlot.getUnitId())) {
                if (config.adInfo != null) {
                    if (!config.adInfo.onError(60007, unionAdSlot.getUnitId() + "广告位已经存在缓存")) {
                        config.adInfo.loadNext("ks");
                    }
                }
                return;
            }

            // Forces a single ad and writes that count back into the caller's slot.
            unionAdSlot.setAdCount(1);
            final UnionAdSlot finalSlot = unionAdSlot;
            BLogger.d("UAD_LOG", "请求KS激励视频广告 adCount = " + unionAdSlot.getAdCount(), !config.isPreload);

            long slot = 0;
            try {
                slot = Long.parseLong(unionAdSlot.getUnitId());
            } catch (Exception e) {
            }

            // Reward callback extra data: thirdUserId is the device id, and extraData is built
            // from lastAppId and the slot. The extraData string is read back on load for its
            // transUuid.
            Map<String, String> extraData = new HashMap<>();
            extraData.put("thirdUserId", GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            extraData.put("extraData", ExtraParamsUtils.getExtraParams(lastAppId, unionAdSlot));

            final KsScene scene = new KsScene.Builder(slot).rewardCallbackExtraData(extraData).build();

            // This loader calls reportAdSlot with the preload flag, where the feed, interstitial
            // and splash loaders call reportRealSlot.
            AdReporter.reportAdSlot(unionAdSlot, "ks", config.isPreload);
            // Without a load manager, a chain that is not exhausted takes the next network;
            // otherwise the listener gets 60007.
            if (KsAdSDK.getLoadManager() == null) {

                if (config.adInfo != null && !config.adInfo.isExhausted()) {
                    config.adInfo.loadNext("ks");
                } else if (config.rewardListener != null) {
                    config.rewardListener.onError(60007, "ks sdk not init");
                }
                return;
            }
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if(!config.isPreload) {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ks", 60007, code + ":" + msg);
                    }
                    // The drop report goes out for every failure, preload or not.
                    AdReporter.reportAdDropThird(finalSlot,"ks",code,msg);
                    BLogger.e("UAD_LOG", finalSlot.getUnitId()+" 请求KS激励视频广告失败 " + code + " : " + msg);
                    // When a chain exists it alone hears the failure, even if exhausted; the
                    // listener is used only when there is no chain.
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(code, msg)) {
                            config.adInfo.loadNext("ks");
                        }
                    } else if (config.rewardListener != null) {
                        config.rewardListener.onError(code, msg);
                    }

                }

                // The result callback does nothing; ads arrive through onRewardVideoAdLoad.
                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    if (list != null && list.size() != 0) {

                        // Only the first ad of the list is used.
                        AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), list.get(0));
                        // transUuid is parsed back from the extraData JSON sent with the request.
                        // A parse failure only prints the stack trace and leaves transUuid unset.
                        if (scene != null && scene.getRewardCallbackExtraData() != null) {
                            try {
                                String extraData = (String) scene.getRewardCallbackExtraData().get("extraData");
                                JSONObject object = new JSONObject(extraData);
                                String transUuid = object.optString("transUuid");
                                adInfo.transUuid = transUuid;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adInfo.adOnlineStatus = finalSlot.getAd_online_staus();
                        adInfo.requestTag = config.slotId;
                        adInfo.appInfo = finalSlot.getAppInfo();
                        adInfo.webInfo = finalSlot.getWebInfo();
                        try{
                            if("2".equals(finalSlot.getWf_switch())) {
                                adInfo.ecpm = list.get(0).getECPM();
                                adInfo.cpm = String.format("%.2f", list.get(0).getECPM() / 100f).replace(",", ".");
                            }else {
                                adInfo.cpm = finalSlot.getCpm();
                            }
                        }catch (Exception e){
                            Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                        }
                        adInfo.wfSwitch = finalSlot.getWf_switch();
                        adInfo.wfSort = finalSlot.getWf_sort();
                        adInfo.validTime = finalSlot.getValid_time();
                        adInfo.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                        adInfo.reqCount = finalSlot.getReq_count();
                        adInfo.retryCount = finalSlot.getRty_cn();
                        adInfo.isForce = finalSlot.isIs_force();
                        adInfo.adWatchAgainType = finalSlot.getAdWatchAgain();
                        RewardVideoAdWrapper innerAd;
                        // A preload that returns the same material already cached for this slot is
                        // not wrapped. It is reported as a same fill, the chain hears 60007 and
                        // the method returns. Live requests keep such duplicates.
                        boolean sameAd = UnionAdCacheSelector.isRewardVideoCached(finalSlot.getSlotId(), list.get(0));
                        if(config.isPreload && sameAd) {
                            BLogger.d("UAD_LOG", "请求KS激励视频广告成功、存在相同的物料，不做缓存");
                            AdReporter.reportAdFillSame(adInfo);
                            if (config.adInfo != null) {
                                if (!config.adInfo.onError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                                    config.adInfo.loadNext("ks");
                                }
                            }
                            return;
                        }else {
                            innerAd = new RewardVideoAdWrapper(list.get(0), adInfo);
                        }

                        // The fill report carries fetchDuration, which is then zeroed. Live
                        // requests also get a show report straight away.
                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        if(!config.isPreload) {
                            AdReporter.reportAdShow(adInfo);
                        }

                        BLogger.d("UAD_LOG", "请求KS激励视频广告成功");

                        // The chain gets onLoad only for preloads. A live request goes to
                        // rewardListener even when a chain is set.
                        if (config.adInfo != null && config.isPreload) {
                            config.adInfo.onLoad(innerAd);
                        } else if (config.rewardListener != null) {
                            config.rewardListener.onLoad(innerAd);
                        }

                    } else {

                        // A null or empty list goes to a chain that is not exhausted, otherwise to
                        // the listener with -1.
                        if (config.adInfo != null && !config.adInfo.isExhausted()) {
                            config.adInfo.loadNext("ks");
                        } else if (config.rewardListener != null) {
                            config.rewardListener.onError(-1, "请求KS激励视频广告无返回数据");
                        }
                        if(!config.isPreload) {
                            AdReporter.reportAdErrorBySlotId(finalSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                    }
                }
            });
        } else {
            // The chain hears the failure when present; otherwise rewardListener does.
            if (config.adInfo != null) {
                if (!config.adInfo.onError(60006, "请求KS激励视频广告错误")) {
                    config.adInfo.loadNext("ks");
                }
            } else if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "请求KS激励视频广告错误");
            }

            // Preload failures on this path are not reported.
            if(!config.isPreload) {
                AdReporter.reportAdErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS激励视频广告错误60006", true);
        }
    }


    /**
     * 全屏视频广告
     */
    public static void loadFullScreenVideoAd3(final UnionAdSlot unionAdSlot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        if (unionAdSlot != null && sdkInited) {
            // Forces a single ad and writes that count back into the caller's slot.
            unionAdSlot.setAdCount(1);
            final UnionAdSlot finalSlot = unionAdSlot;
            BLogger.d("UAD_LOG", "请求KS全屏视频广告 adCount = " + unionAdSlot.getAdCount(), !config.isPreload);

            long slot = 0;
            try {
                slot = Long.parseLong(unionAdSlot.getUnitId());
            } catch (Exception e) {
            }
            // The scene carries only the placement id.
            KsScene scene = new KsScene.Builder(slot).build();
            // The slot report carries the preload flag, as in loadRewardVideoAd4.
            AdReporter.reportAdSlot(finalSlot, "ks", config.isPreload);
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if(!config.isPreload) {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ks", 60007, code + ":" + msg);
                    }
                    BLogger.e("UAD_LOG", "请求KS全屏视频广告失败 " + code + " : " + msg, !config.isPreload);
                    // When a chain exists it alone hears the failure. A false return from its
                    // onError makes this method call loadNext("ks").
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(code, msg)) {
                            config.adInfo.loadNext("ks");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, msg);
                    }
                }

                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    if (list != null && list.size() != 0) {

                        AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), list.get(0));
                        adInfo.adOnlineStatus = finalSlot.getAd_online_staus();
                        adInfo.requestTag = config.slotId;
                        adInfo.appInfo = finalSlot.getAppInfo();
                        adInfo.webInfo = finalSlot.getWebInfo();
                        try{
                            if("2".equals(finalSlot.getWf_switch())) {
                                adInfo.ecpm = list.get(0).getECPM();
                                adInfo.cpm = String.format("%.2f", list.get(0).getECPM() / 100f).replace(",", ".");
                            }else {
                                adInfo.cpm = finalSlot.getCpm();
                            }
                        }catch (Exception e){
                            Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                        }
                        adInfo.validTime = finalSlot.getValid_time();
                        adInfo.wfSwitch = finalSlot.getWf_switch();
                        adInfo.wfSort = finalSlot.getWf_sort();
                        // This ad is marked with biddingFlag "1" whatever the wf_switch.
                        adInfo.biddingFlag = "1";
                        adInfo.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                        adInfo.reqCount = finalSlot.getReq_count();
                        adInfo.retryCount = finalSlot.getRty_cn();
                        adInfo.isForce = finalSlot.isIs_force();
                        UnionFullScreenVideoAdImpl innerAd;
                        // Same duplicate rule as the reward loader, checked against the
                        // full-screen cache: a repeated preload is reported, refused and not
                        // wrapped.
                        boolean sameAd = UnionAdCacheSelector.isFullScreenAdCached(finalSlot.getSlotId(), list.get(0));
                        if(config.isPreload && sameAd) {
                            BLogger.d("UAD_LOG", "请求KS全屏视频广告成功、存在相同的物料，不做缓存");
                            AdReporter.reportAdFillSame(adInfo);
                            if (config.adInfo != null) {
                                if (!config.adInfo.onError(60007, "请求KS全屏视频广告成功、存在相同的物料，不做缓存")) {
                                    config.adInfo.loadNext("ks");
                                }
                            }
                            return;
                        }else {
                            innerAd = new UnionFullScreenVideoAdImpl(list.get(0), adInfo);
                        }

                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        if(!config.isPreload) {
                            AdReporter.reportAdShow(adInfo);
                        }

                        BLogger.d("UAD_LOG", "请求KS全屏视频广告成功", !config.isPreload);

                        // The chain gets onLoad only for preloads; live requests go to
                        // fullScreenListener.
                        if (config.adInfo != null && config.isPreload) {
                            config.adInfo.onLoad(innerAd);
                        } else if (config.fullScreenListener != null) {
                            config.fullScreenListener.onLoad(innerAd);
                        }

                    } else {

                        // A null or empty list goes to a chain that is not exhausted, otherwise to
                        // the listener with -1.
                        if (config.adInfo != null && !config.adInfo.isExhausted()) {
                            config.adInfo.loadNext("ks");
                        } else if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(-1, "请求KS全屏视频广告无返回数据");
                        }
                        if(!config.isPreload) {
                            AdReporter.reportAdErrorBySlotId(finalSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS全屏视频广告无返回数据", !config.isPreload);
                    }
                }
            });
        } else {

            // Only fullScreenListener hears this failure. The chain in config.adInfo is not called
            // here, unlike loadRewardVideoAd4.
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求KS全屏视频广告错误");
            }

            if(!config.isPreload) {
                AdReporter.reportAdErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS全屏视频广告错误60006", true);
        }
    }

    /**
     *全屏开屏广告（全屏）
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot unionAdSlot, final AdRequestConfig config) {

        // Without a config there is nowhere to send a result, so the call returns with no report.
        if (config == null) {
            return;
        }

        if (unionAdSlot != null && sdkInited) {
            final UnionAdSlot finalSlot = unionAdSlot;
            AdReporter.reportRealSlot(unionAdSlot, "ks");
            long slot = 0;
            try {
                slot = Long.parseLong(unionAdSlot.getUnitId());
            } catch (Exception e) {
            }
            KsScene scene = new KsScene.Builder(slot).build();
            // Without a load manager, fullScreenListener gets 60007 directly and the chain is
            // skipped.
            if (KsAdSDK.getLoadManager() == null) {
                config.fullScreenListener.onError(60007, "ks sdk not init");
                return;
            }

            // logTag prefixes every log line of this request with the slot and unit ids.
            final String logTag = unionAdSlot.getSlotId()+ " unitId:"+unionAdSlot.getUnitId();

            BLogger.d("UAD_SPLASH_LOG", logTag+"请求KS开屏广告："+scene.getPosId());

            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {

                    BLogger.e("UAD_SPLASH_LOG", logTag+"ks onError");

                    if(!config.isPreload) {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ks", 60007, i + ":" + s);
                    }
                    BLogger.e("UAD_SPLASH_LOG", logTag+"请求KS开屏广告失败 " + i + " : " + s, true);
                    // A chain that is not exhausted takes the failure; otherwise
                    // fullScreenListener gets the SDK's code and message.
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("ks");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(i, s);
                    }

                }

                @Override
                public void onRequestResult(int i) {
                    // The request result is only logged.
                    BLogger.e("UAD_SPLASH_LOG", logTag+"ks onRequestResult:"+i);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {

                    BLogger.e("UAD_SPLASH_LOG", logTag+"ks onSplashScreenAdLoad");
                    // A null ad counts as no fill: it is reported unless this is a preload, then
                    // passed to the chain or to the listener with -1.
                    if (ksSplashScreenAd == null) {

                        if(!config.isPreload) {
                            AdReporter.reportAdErrorBySlotId(finalSlot.getSlotId(), "ks", 60008, "");
                        }


                        BLogger.e("UAD_SPLASH_LOG", logTag+"请求KS开屏广告无返回数据", true);

                        if (config.adInfo != null && !config.adInfo.isExhausted()) {
                            config.adInfo.loadNext("ks");
                        } else if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(-1, "请求KS开屏广告无返回数据");
                        }

                        return;
                    }


                    AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), ksSplashScreenAd);
                    adInfo.requestTag = config.slotId;
                    adInfo.appInfo = finalSlot.getAppInfo();
                    adInfo.webInfo = finalSlot.getWebInfo();
                    try {
                        if("2".equals(finalSlot.getWf_switch())) {
                            adInfo.ecpm = ksSplashScreenAd.getECPM();
                            adInfo.cpm = String.format("%.2f", ksSplashScreenAd.getECPM() / 100f).replace(",", ".");
                        }else {
                            adInfo.cpm = finalSlot.getCpm();
                        }
                    }catch (Exception e){
                        BLogger.e("UAD_SPLASH_LOG", logTag+"setCpm error:"+e.getMessage());
                    }
                    adInfo.wfSort = finalSlot.getWf_sort();
                    adInfo.wfSwitch = finalSlot.getWf_switch();
                    // This ad is marked with biddingFlag "1" whatever the wf_switch.
                    adInfo.biddingFlag = "1";
                    adInfo.unitId = finalSlot.getUnitId();
                    adInfo.validTime = finalSlot.getValid_time();
                    adInfo.fetchDuration =  System.currentTimeMillis() - finalSlot.getStartFetchTime();

                    // The splash ad is carried as a full-screen ad. Setting ksSplashAd is what
                    // lets sendWinNotification and sendLossNotification reach it.
                    UnionFullScreenVideoAdImpl  unionFullScreenVideoAd = new UnionFullScreenVideoAdImpl(adInfo, "ks");
                    unionFullScreenVideoAd.ksSplashAd = ksSplashScreenAd;
                    AdReporter.reportAdFill(adInfo);
                    adInfo.fetchDuration = 0;
                    if(!config.isPreload) {
                        AdReporter.reportAdShow(adInfo);
                    }
                    if ("2".equals(adInfo.wfSwitch)) {
                        BLogger.d("UAD_SPLASH_LOG", logTag+"请求KS bidding开屏广告成功 cpm=" + unionFullScreenVideoAd.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_SPLASH_LOG", logTag+"请求KS开屏广告成功 cpm=" + unionFullScreenVideoAd.getAdInfo().cpm);

                    }


                    // The chain gets onLoad only for preloads; live requests go to
                    // fullScreenListener.
                    if (config.adInfo != null && config.isPreload) {
                        config.adInfo.onLoad(unionFullScreenVideoAd);
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(unionFullScreenVideoAd);
                    }
                }

            });
        } else {
            // Only fullScreenListener hears this failure, and the chain is not told. The report
            // uses 60001 when the SDK is ready and 60006 when it is not, even for preloads.
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求KS全屏开屏广告错误");
            }

            AdReporter.reportAdErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            BLogger.e("UAD_SPLASH_LOG", "请求KS全屏开屏广告错误60006", true);
        }
    }

    /**
     * 请求模板信息流广告（拉模版广告填充进全屏广告）
     */
    public static void loadTemplateFeedAd(final UnionAdSlot unionAdSlot,  final AdRequestConfig config) {

        if (config == null) {
            return;
        }

        if (unionAdSlot != null && sdkInited) {
            // The width follows the same rule as loadFeedAd: a width of 0 means the full screen
            // width in dp.
            float expressViewWidth = unionAdSlot.getExpressViewWidth() == 0 ? getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : unionAdSlot.getExpressViewWidth();
            int expressWidth = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewWidth);
            float expressViewHeight = unionAdSlot.getExpressViewHeight();
            int expressHeight = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);

            BLogger.d("UAD_FEED_LOG", "请求KS信息流广告 unitId = " + unionAdSlot.getUnitId() + " expressViewWidth=" + expressViewWidth + " width=" + expressWidth + " height=" + expressHeight);

            long slot = 0;
            try {
                slot = Long.parseLong(unionAdSlot.getUnitId());
            } catch (Exception e) {
            }
            // Only the width goes into the scene; the computed height is used just for the log
            // line.
            KsScene scene = new KsScene.Builder(slot).width(expressWidth).adNum(unionAdSlot.getAdCount()).build();
            AdReporter.reportAdSlot(unionAdSlot, "ks", config.isPreload);
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // Any exception raised while handling the error is caught and dropped inside
                    // this callback.
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 " + code + " : " + msg);
                        if(!config.isPreload) {
                            AdReporter.reportAdErrorWithSlot(unionAdSlot, "ks", 60007, code + ":" + msg);
                        }
                        if(config.adInfo != null) {
                            if (!config.adInfo.onError(code, msg)) {
                                config.adInfo.loadNext("ks");
                            }
                        }else if(config.fullScreenListener != null){
                            config.fullScreenListener.onError(code,msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    if (list != null && list.size() != 0) {
                        // Only the first ad is used.
                        AdInfo2 adInfo = AdInfo2.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(0));
                        adInfo.requestTag = config.slotId;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        adInfo.template = unionAdSlot.getTemplate();
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        // Same price rule as loadFeedAd: wf_switch "2" turns an ecpm of 1234 into
                        // "12.34", and any other switch keeps the slot's cpm.
                        try{
                            if("2".equals(unionAdSlot.getWf_switch())) {
                                adInfo.ecpm = list.get(0).getECPM();
                                adInfo.cpm = String.format("%.2f", list.get(0).getECPM() / 100f).replace(",", ".");
                            }else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        }catch (Exception e){
                            BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:"+e.getMessage());
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.retryCount = unionAdSlot.getRty_cn();
                        // The feed ad is wrapped in UnionFullScreenVideoAdImpl so it can be
                        // handled as a full-screen ad.
                        UnionFullScreenVideoAdImpl innerAd = new UnionFullScreenVideoAdImpl(list.get(0), adInfo);
                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!config.isPreload) {
                            AdReporter.reportAdShow(adInfo);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求KS信息流视频广告成功:" + adInfo.cpm);
                        // The chain gets onLoad only for preloads; live requests go to
                        // fullScreenListener.
                        if (config.adInfo != null && config.isPreload) {
                          config.adInfo.onLoad(innerAd);
                        }else if(config.fullScreenListener != null){
                          config.fullScreenListener.onLoad(innerAd);
                        }
                    } else {
                        // A null or empty list goes to the chain with -1 even if it is exhausted,
                        // and loadNext follows when its onError returns false. Without a chain the
                        // listener hears it.
                        if (config.adInfo != null) {
                            if (!config.adInfo.onError(-1, "请求KS模板信息流广告无返回数据")) {
                                config.adInfo.loadNext("ks");
                            }
                        } else if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(-1, "请求KS模板信息流广告无返回数据");
                        }

                        // This no-data error is reported for preload requests too.
                        AdReporter.reportAdErrorBySlotId(unionAdSlot.getSlotId(), "ks", 60008, "");
                        BLogger.e("UAD_FEED_LOG", "请求KS模板信息流广告无返回数据");
                    }

                }
            });
        } else {

            // Only fullScreenListener hears this failure; the chain is not told, and the report is
            // skipped for preloads.
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求KS全屏信息流广告错误");
            }

            if(!config.isPreload) {
                AdReporter.reportAdErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", "KSFull " + "请求KS全屏信息流广告错误60006" + " isBuff:"+config.isPreload, true);
        }
    }

}
