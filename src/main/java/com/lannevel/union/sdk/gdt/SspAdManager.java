/*
 * Connects the Baidu mobads SDK to the union ad layer. It initializes the SDK on a background
 * thread, then loads splash, interstitial, express and native feed, full-screen and reward ads.
 * Each loaded ad is wrapped in a union wrapper whose AdInfo2 is filled from the UnionAdSlot, and
 * fill, show, impress, click, close and error events go out through AdReporter. A failed load
 * hands control to the next waterfall source through loadNext("ssp") when a WaterfallCallback or
 * config.adInfo is present; otherwise the caller's listener gets the error. The static
 * sdkInitialized flag is set only by the SDK's init success callback and gates several loaders.
 * sendWinNotification and sendLossNotification return bidding prices in cents to the SDK objects
 * after a comparison, and a static map ties later package installs back to the ad that was
 * clicked.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.InteractionAdImpl;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFeedAdImpl;
import com.lannevel.union.sdk.adapter.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.hz.AdPlayTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every field and method is static, so sdkInitialized, appId, installListeners, adnName and
 * cpmValue are shared by all callers in the process, and nothing here creates an instance.
 */
public final class SspAdManager {
    /**
     * Set to true only in the BDAdInitListener success callback and never reset here.
     * loadExpressFeedAdWf, loadExpressFeedAd, loadFullScreenInterstitial and loadRewardVideoAd
     * refuse to load while it is false. Because it turns true only after success, each initSdk
     * call made before that callback arrives starts another init thread.
     */
    private static boolean sdkInitialized = false;
    /**
     * Stored on the init thread only after config.init() returns without throwing. It stays null
     * until then. loadRewardVideoAd passes it to ExtraParamsUtils.getExtraParams when it builds
     * the reward request's extra info.
     */
    private static String appId;
    /**
     * Maps a package name to the AdInfo2 of the ad whose click started the download. It is created
     * lazily on the first add, so it stays null until then. As a WeakHashMap it holds its String
     * keys weakly, so an entry can be dropped once no other strong reference to that key string
     * remains.
     */
    private static WeakHashMap<String, AdInfo2> installListeners;
    /**
     * Empty package names and null infos are ignored. There is one entry per package name, so a
     * second click on another ad for the same package replaces the earlier info, and only the last
     * one is reported on install.
     */
    public static void addInstallListener(String packageName, AdInfo2 adInfo2) {
        if (!TextUtils.isEmpty(packageName) && adInfo2 != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }

            BLogger.d("UAD_LOG", "添加进SSP安装监听队列 " + packageName);
            installListeners.put(packageName, adInfo2);
        }
    }

    /**
     * Looks up the package and removes its entry in one step, so each registered install is
     * reported at most once. Example: after addInstallListener("com.a", info), the first call
     * returns true and reports the install, and a second call returns false. A null or empty map
     * also returns false.
     */
    public static boolean reportInstallEvent(String packageName) {
        if (installListeners != null && installListeners.size() != 0) {
            AdInfo2 adInfo2 = installListeners.remove(packageName);
            if (adInfo2 != null) {
                BLogger.d("UAD_LOG", "安装SSP广告事件上报 " + packageName);
                AdReporter.reportAdInstalled(adInfo2);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the bid map sent to the SDK's biddingSuccess and biddingFail calls. A LinkedHashMap
     * keeps the insertion order ecpm, adn, ad_time, bid_t. Example: cpm 1234.9, adnCode "2" and
     * wfSwitch "2" give ecpm 1234 (truncated), adn 2, ad_time in epoch seconds and bid_t 3.
     * adnCode must be numeric, because Integer.valueOf throws on other text.
     */
    private static LinkedHashMap<String, Object> buildBidParams(double cpm, String adnCode, String wfSwitch) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ecpm", (int) cpm);
        params.put("adn", Integer.valueOf(adnCode));
        params.put("ad_time", System.currentTimeMillis() / 1000);
        // bid_t defaults to 4 for an empty wfSwitch or any value other than "1" or "2". "2" (the
        // bidding slot marker used by the loaders) gives 3, and "1" gives 2.
        int bidType = 4;
        if (!TextUtils.isEmpty(wfSwitch)) {
            if ("2".equals(wfSwitch)) {
                bidType = 3;
            } else if ("1".equals(wfSwitch)) {
                bidType = 2;
            }
        }
        params.put("bid_t", bidType);
        return params;
    }

    /**
     * The same map as buildBidParams with "reason" appended last. Losses priced from a known
     * winner pass 203, and the reward-loss path with no winner object passes 201.
     */
    private static LinkedHashMap<String, Object> buildBidParamsWithReason(double cpm, String adnCode, String wfSwitch, int reason) {
        LinkedHashMap<String, Object> params = buildBidParams(cpm, adnCode, wfSwitch);
        params.put("reason", reason);
        return params;
    }

    // 将广告来源映射为竞价回传的adn编码
    private static String mapAdnCode(String source) {
        // Chained ternaries give tt to "1", gdt to "2", ks to "3" and ssp to "9". Any other
        // source, including null, gives "10". This table differs from the one in
        // setAdnNameFromInfo, which fills the reward request's custom fields rather than bid maps.
        return "tt".equals(source) ? "1" : "gdt".equals(source) ? "2" : "ks".equals(source) ? "3" : "ssp".equals(source) ? "9" : "10";
    }

    /**
     * Works in two phases. The SDK permission flags are set on the calling thread on every call
     * with a non-empty appId, even when the SDK is already initialized. Then, if not yet
     * initialized, the SDK init runs on a new thread named baiduInitThread. Exceptions from the
     * permission phase are swallowed, so init still proceeds.
     */
    public static void initSdk(final Context context, final String appId, final boolean debug) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                // When the ADX manager reports isForbidPerm true, forbidPerm holds false, and the
                // device-ID, location, app-list and device-info flags are all turned off. The
                // storage flag is set to true either way.
                boolean isForbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
                boolean forbidPerm = !isForbidPerm;
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(forbidPerm);
                MobadsPermissionSettings.setPermissionLocation(forbidPerm);
                MobadsPermissionSettings.setPermissionAppList(forbidPerm);
                MobadsPermissionSettings.setPermissionDeviceInfo(forbidPerm);
                BLogger.i("UAD", "SSP isForbid:" + isForbidPerm);
            }
        } catch (Exception e) {
        }
        // The appId here is the parameter, which shadows the static field. The guard only blocks a
        // new thread once a success callback has set sdkInitialized.
        if (!SspAdManager.sdkInitialized && !TextUtils.isEmpty(appId)) {
            BLogger.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());
            // The SDK is built and initialized off the caller's thread. The outcome arrives later
            // through the listener, reported as reportAdInit("ssp", 1, "") on success and ("ssp",
            // 0, "") on failure.
            new Thread(new Runnable() {
                public final void run() {
                    try {
                        // The config carries the app name from GlobalConfig, the app id, an extra
                        // pk_change_rc of "false", a download dialog of type 1 with animation
                        // style 0, and the debug flag.
                        BDAdConfig config = new BDAdConfig.Builder().setAppName(GlobalConfig.getAppName(context))
                                .setAppsid(appId)
                                .putExtraParam("pk_change_rc", "false")
                                .setDialogParams(new BDDialogParams
                                        .Builder()
                                        .setDlDialogType(1)
                                        .setDlDialogAnimStyle(0)
                                        .build())
                                .setDebug(debug)
                                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                                    @Override
                                    public void success() {
                                        // This is the only place sdkInitialized becomes true, so
                                        // loaders gated on it start working only after this
                                        // callback has run.
                                        sdkInitialized = true;
                                        AdReporter.reportAdInit("ssp", 1, "");
                                        BLogger.d("UAD_LOG", "百度SDK初始化成功", true);
                                    }

                                    @Override
                                    public void fail() {
                                        AdReporter.reportAdInit("ssp", 0, "");
                                        BLogger.d("UAD_LOG", "百度SDK初始化失败", true);
                                    }
                                }).build(context);
                        // appId is assigned after init() returns, so it is stored even if the fail
                        // callback fires later. If init() or the builder throws, the catch runs
                        // and appId stays unset.
                        config.init();
                        SspAdManager.appId = appId;
                        BLogger.i("UAD", "SSP endInit:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        // The exception message is reported as an empty string when it is null, so
                        // the report never carries a null reason.
                        AdReporter.reportAdInit("ssp", 0, e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "百度SDK初始化失败", true);
                        e.printStackTrace();
                    }
                }
            }, "baiduInitThread").start();
        }
    }

    /**
     * Loads a classic splash ad for a UnionSplashAdListener, working on the result of
     * adSlot.clone(). A null adSlot or a throwing clone leaves slot null, which ends in error
     * 60001. A WaterfallCallback, when present and not exhausted, takes over on failure. isBuff
     * only suppresses the failure error report.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener splashAdListener, final WaterfallCallback waterfallCallback, final String slotId, final long timeout, final boolean isBuff) {
        UnionAdSlot slot = null;
        try {
            slot = adSlot.clone();
        } catch (Exception e) {
        }
        if (slot == null) {
            if (splashAdListener != null) {
                splashAdListener.onError(60001, "请求百度开屏广告错误");
            }
            // slot is null on this path, so the reported slot id is 0.
            AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }
        final UnionAdSlot finalSlot = slot;

        try {
            AdReporter.reportRealSlot(finalSlot, "ssp");
            final boolean isBuff2 = isBuff;
            BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + finalSlot.getUnitId() + " timeout=" + timeout);
            // The wrapper is created before the listener so every callback can reach it. The SDK
            // splash object is attached later, before load, and onAdCacheSuccess reads it back for
            // the ECPM level.
            final UnionSplashAd splashAd = new SplashAdWrapper("ssp");
            SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
                // Timestamp taken in onAdPresent. onAdExposed subtracts it to report how long the
                // splash was on screen.
                private long onAdPresentTime = 0l;
                // Per-request flag: the download-start report and the pending-install registration
                // happen on the first click of an app ad only, while reportAdClick runs on every
                // click.
                private boolean clickReported = false;

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "onADLoaded");
                }

                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_LOG", "onAdDismissed");
                    AdReporter.reportAdTimeover(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "onAdCacheFailed");
                }

                @Override
                public void onAdSkip() {
                    // A skip is reported and forwarded as onAdSkip. onLpClosed further down maps
                    // to the same pair of calls.
                    AdReporter.reportAdSkip(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onAdExposed() {
                    // Example: present at 10000 ms and exposure at 10600 ms give a showTime of 600
                    // ms passed to reportAdExposure.
                    long showTime = System.currentTimeMillis() - onAdPresentTime;
                    AdReporter.reportAdExposure(splashAd.getAdInfo(), showTime);
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_LOG", "onAdPresent");
                    // Recorded before the show callback and the impression report so the exposure
                    // duration covers the whole time on screen.
                    onAdPresentTime = System.currentTimeMillis();
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdShow(null);
                    }
                    AdReporter.reportAdImpress(splashAd.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG", "onAdClick");
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdClick(null);
                    }
                    AdReporter.reportAdClick(splashAd.getAdInfo());
                    // Only app ads with an AdInfo2 go on to download tracking, and clickReported
                    // limits it to the first click. The info is handed to
                    // GdtAdLoader.addPendingInstallAd by package name.
                    if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !clickReported) {
                        AdReporter.reportAdDownloadStart(splashAd.getAdInfo());
                        GdtAdLoader.addPendingInstallAd(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                        clickReported = true;
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    // Buffer (isBuff) requests skip the 60007 error report, but the waterfall
                    // still advances or the listener is still told.
                    if (!isBuff2) {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ssp", 60007, s);
                    }
                    BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + s, true);
                    // When a non-exhausted waterfall is present it loads the next source and the
                    // listener hears nothing. Only with no waterfall, or an exhausted one, does
                    // the listener get error code 1 with the SDK message.
                    if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                        waterfallCallback.loadNext("ssp");
                    } else if (splashAdListener != null) {
                        splashAdListener.onError(1, "请求ssp开屏广告失败 " + s);
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG", "onAdCacheSuccess");
                    // The AdInfo2 is built on cache success rather than on onADLoaded, so fill is
                    // reported only once the material is cached.
                    final AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), splashAd.getBdSplashAd());
                    // requestTag holds the caller's String slotId, which is separate from the
                    // numeric slot id passed to AdInfo2.create.
                    adInfo.requestTag = slotId;
                    try {
                        // Wf_switch "2" marks a bidding slot. The price comes from the SDK's ECPM
                        // level, which is in cents: "1234" gives ecpm 1234 and cpm "12.34". A
                        // non-integer level makes parseInt throw, and cpm is then left unset here.
                        if ("2".equals(finalSlot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(splashAd.getBdSplashAd().getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(splashAd.getBdSplashAd().getECPMLevel()) / 100).replace(",", ".");
                            adInfo.ecpmLevel = splashAd.getBdSplashAd().getECPMLevel();
                        } else {
                            adInfo.cpm = finalSlot.getCpm();
                        }
                    } catch (Exception e1) {
                    }
                    // The waterfall sort order, switch, app and web info, unit id and valid time
                    // are copied from the cloned slot for later reporting and cache checks.
                    adInfo.wfSort = finalSlot.getWf_sort();
                    adInfo.wfSwitch = finalSlot.getWf_switch();
                    adInfo.appInfo = finalSlot.getAppInfo();
                    adInfo.webInfo = finalSlot.getWebInfo();
                    adInfo.unitId = finalSlot.getUnitId();
                    adInfo.validTime = finalSlot.getValid_time();
                    // fetchDuration is set only for the fill report and then reset to 0, so later
                    // reports on the same info do not repeat it.
                    adInfo.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                    // The info is attached before the fill report and before onLoad, so the
                    // wrapper already carries it when the caller receives it and when later
                    // callbacks read getAdInfo().
                    splashAd.setAdInfo(adInfo);
                    AdReporter.reportAdFill(adInfo);
                    adInfo.fetchDuration = 0;
                    // A null listener means nothing is delivered, though the fill has already been
                    // reported.
                    if (splashAdListener != null) {
                        splashAdListener.onLoad(splashAd);
                    }
                    BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? "请求SSP bidding开屏广告成功 " + "cpm=" + adInfo.cpm : "请求SSP开屏广告成功 " + "cpm=" + adInfo.cpm);
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_LOG", "lp页面关闭");
                    AdReporter.reportAdSkip(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdSkip();
                    }
                }
            };
            // The timeout parameter is passed to the SDK as a string extra. Download info display
            // and the dialog frame are enabled as string flags.
            RequestParameters.Builder builder = new RequestParameters.Builder();
            builder.addExtra("timeout", String.valueOf(timeout));
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            // Requested size is the full screen in dp, truncated to int. Example: a 1080 by 2340
            // px screen at density 3 gives width 360 and a height of 2340 px converted to 780 dp.
            float sw = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int ph = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float dh = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), ph);
            builder.setWidth((int) sw);
            builder.setHeight((int) dh);
            // The SDK splash is built against the current non-ad activity from UnionActivityUtils.
            // Exceptions from building or loading land in the catch below and follow the same
            // waterfall-or-listener path as onAdFailed.
            final SplashAd baiduSplashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), finalSlot.getUnitId(), builder.build(), splashInteractionListener);
            // Attached before load() so that onAdCacheSuccess, which reads getBdSplashAd(), never
            // sees a missing SDK object.
            splashAd.setBdSplashAd(baiduSplashAd);
            baiduSplashAd.load();
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + e.getMessage(), true);
            if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                waterfallCallback.loadNext("ssp");
            } else if (splashAdListener != null) {
                splashAdListener.onError(1, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    /**
     * Loads a splash ad but delivers it as a UnionFullScreenVideoAdImpl for the full-screen
     * waterfall driven by AdRequestConfig. A null config returns with no callback at all. The slot
     * is used as given, without a clone. Dismiss, skip and landing-page close all finish the ad as
     * a verified reward and trigger a video preload.
     */
    public static void loadSplashAdWf(final UnionAdSlot adSlot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        final UnionAdSlot slot = adSlot;
        if (slot == null) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60001, "请求百度开屏广告错误");
            }
            // slot is null here, so the error report carries slot id 0.
            AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_SPLASH_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }

        try {
            // Prefix with slot id and unit id, used in every UAD_SPLASH_LOG line so one request's
            // events can be followed in the log.
            final String logPrefix = adSlot.getSlotId() + " " + "unitId:" + adSlot.getUnitId();
            AdReporter.reportRealSlot(slot, "ssp");
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求百度开屏广告");
            // The wrapper is created with a null first argument and source "ssp". Its sspSplashAd
            // field is assigned just before load, and the callbacks read it back.
            final UnionFullScreenVideoAdImpl splashAd = new UnionFullScreenVideoAdImpl(null, "ssp");
            SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
                private long onAdPresentTime = 0l;
                private boolean clickReported = false;

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onADLoaded");
                }

                // A dismiss is treated as a finished full-screen ad. Timeover and close are
                // reported, and the listener gets onAdClose and then onRewardVerify(true, 0, ""),
                // so the reward is always granted as verified on this path.
                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdDismissed");
                    AdReporter.reportAdTimeover(splashAd.getAdInfo());
                    AdReporter.reportAdClose(splashAd.getAdInfo());
                    if (splashAd.getAdInteractionListener() != null) {
                        splashAd.getAdInteractionListener().onAdClose();
                        splashAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdDismissed preLoadWfVideoAd");
                    // The next video ad is preloaded from this ad's info. renderListener, when
                    // set, then gets onRenderFail with the event name.
                    AdFetchDispatcher.preloadVideoAd(splashAd.getAdInfo());
                    if (splashAd.renderListener != null) {
                        splashAd.renderListener.onRenderFail("ssp onAdDismissed");
                    }
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + " ssp onAdCacheFailed");
                }

                @Override
                public void onAdSkip() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdSkip ");
                    // A skip follows the same closing sequence as a dismiss, except that the
                    // listener first hears onSkippedVideo instead of onAdClose. The reward is
                    // still verified as true.
                    AdReporter.reportAdSkip(splashAd.getAdInfo());
                    if (splashAd.getAdInteractionListener() != null) {
                        splashAd.getAdInteractionListener().onSkippedVideo();
                        splashAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdSkip preLoadWfVideoAd");
                    AdFetchDispatcher.preloadVideoAd(splashAd.getAdInfo());
                    if (splashAd.renderListener != null) {
                        splashAd.renderListener.onRenderFail("ssp onAdSkip");
                    }
                }

                @Override
                public void onAdExposed() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdExposed");
                    // The exposure duration is measured from the onAdPresent timestamp held by
                    // this listener instance.
                    long showTime = System.currentTimeMillis() - onAdPresentTime;
                    AdReporter.reportAdExposure(splashAd.getAdInfo(), showTime);
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdPresent");
                    onAdPresentTime = System.currentTimeMillis();
                    if (splashAd.getAdInteractionListener() != null) {
                        // A splash presented on screen is forwarded as the full-screen listener's
                        // onAdShow, followed by the impression report.
                        splashAd.getAdInteractionListener().onAdShow();
                    }
                    AdReporter.reportAdImpress(splashAd.getAdInfo());
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdClick");
                    if (splashAd.getAdInteractionListener() != null) {
                        // A splash click is surfaced as onAdVideoBarClick, the full-screen
                        // listener's click event. Download tracking follows the first-click rule
                        // used in loadSplashAd.
                        splashAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdReporter.reportAdClick(splashAd.getAdInfo());
                    if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !clickReported) {
                        AdReporter.reportAdDownloadStart(splashAd.getAdInfo());
                        GdtAdLoader.addPendingInstallAd(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                        clickReported = true;
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdFailed");
                    // Preload requests skip the 60007 error report, and the waterfall decision
                    // below runs either way.
                    if (!config.isPreload) {
                        AdReporter.reportAdErrorWithSlot(slot, "ssp", 60007, s);
                    }
                    BLogger.e("UAD_SPLASH_LOG", logPrefix + "请求ssp开屏广告失败 " + s, true);
                    // config.adInfo acts as the waterfall controller. If it is present and not
                    // exhausted it loads the next source, otherwise fullScreenListener gets error
                    // code 1.
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("ssp");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + s);
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onAdCacheSuccess");
                    // Fill is built from the SDK splash object kept on the wrapper. When ECPM
                    // parsing fails for a bidding slot, cpm is left unset, because the catch is
                    // empty.
                    final AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), splashAd.sspSplashAd);
                    adInfo.requestTag = config.slotId;
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(splashAd.sspSplashAd.getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(splashAd.sspSplashAd.getECPMLevel()) / 100).replace(",", ".");
                            adInfo.ecpmLevel = splashAd.sspSplashAd.getECPMLevel();
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e1) {
                    }
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.appInfo = slot.getAppInfo();
                    // biddingFlag "1" is set on this path and in loadFullScreenInterstitial, but
                    // not in loadSplashAd.
                    adInfo.biddingFlag = "1";
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.unitId = slot.getUnitId();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    splashAd.setAdInfo(adInfo);
                    AdReporter.reportAdFill(adInfo);
                    adInfo.fetchDuration = 0;
                    // A show is reported only for direct requests. Preloaded ads report only the
                    // fill here.
                    if (!config.isPreload) {
                        AdReporter.reportAdShow(adInfo);
                    }
                    BLogger.d("UAD_SPLASH_LOG", "2".equals(adInfo.wfSwitch) ? logPrefix + "请求SSP bidding开屏广告成功 " + "cpm=" + adInfo.cpm : logPrefix + "请求SSP开屏广告成功 " + "cpm=" + adInfo.cpm);

                    // A preload with a controller returns the ad to config.adInfo.onLoad.
                    // Otherwise, including a preload with no controller, the ad goes to
                    // fullScreenListener.
                    if (config.adInfo != null && config.isPreload) {
                        config.adInfo.onLoad(splashAd);
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(splashAd);
                    }
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp lp页面关闭");
                    // A landing-page close ends the ad like a dismiss: close is reported, close
                    // and a verified reward are forwarded, a video preload starts, and
                    // renderListener is failed with the event name. Timeover is not reported on
                    // this path.
                    AdReporter.reportAdClose(splashAd.getAdInfo());
                    if (splashAd.getAdInteractionListener() != null) {
                        splashAd.getAdInteractionListener().onAdClose();
                        splashAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", logPrefix + "ssp onLpClosed preLoadWfVideoAd");
                    AdFetchDispatcher.preloadVideoAd(splashAd.getAdInfo());
                    if (splashAd.renderListener != null) {
                        splashAd.renderListener.onRenderFail("ssp onLpClosed");
                    }
                }
            };
            // Same size and extras as loadSplashAd, but no timeout extra is passed on this path.
            RequestParameters.Builder builder = new RequestParameters.Builder();
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            float sw = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int ph = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float dh = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), ph);
            builder.setWidth((int) sw);
            builder.setHeight((int) dh);
            // The SDK object is stored on the wrapper before load() so that onAdCacheSuccess and
            // the bidding notifications can reach it through sspSplashAd.
            splashAd.sspSplashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), builder.build(), splashInteractionListener);
            splashAd.sspSplashAd.load();
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "ssp splash error:" + e.getMessage());
            // Exceptions during setup follow the same waterfall-or-listener rule as onAdFailed,
            // with error code 1.
            if (config.adInfo != null && !config.adInfo.isExhausted()) {
                config.adInfo.loadNext("ssp");
            } else if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    /**
     * Loads an express interstitial and delivers it as a one-element list. There is no
     * sdkInitialized check. A null slot gives 60001, and the error report is skipped for buffer
     * (isBuff) requests.
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener, final WaterfallCallback callback, final String slotId, final boolean isBuff) {
        if (adSlot == null) {
            if (interactionAdListener != null) {
                interactionAdListener.onError(60001, "请求SSP插屏1.0广告错误");
            }
            if (isBuff) {
                long slotId2 = adSlot == null ? 0 : adSlot.getSlotId();
            } else {
                AdReporter.reportAdErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求SSP插屏1.0广告错误 60001");
            return;
        }
        // reportRealSlot is used here, as in the splash loaders. The feed, full-screen and reward
        // loaders use reportAdSlot with a preload flag instead.
        AdReporter.reportRealSlot(adSlot, "ssp");

        // The wrapper is made first so the listener can reach it. The SDK interstitial is attached
        // to it before load.
        final UnionInteractionAd interactionAd = new InteractionAdImpl("ssp");
        ExpressInterstitialListener mInterstitialAdListener = new ExpressInterstitialListener() {
            // exposeTime is set in onADExposed and used by onAdClose to report how long the ad
            // stayed on screen.
            private long exposeTime = 0l;
            private boolean clickReported = false;

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADLoaded", true);
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheSuccess", true);

                // Fill is built on cache success from the SDK interstitial held by the wrapper. It
                // also copies screen type, template and express view size from the slot.
                final AdInfo2 adInfo = AdInfo2.create(adSlot.getSlotId(), adSlot.getUnitId(), interactionAd.getBdExpressInterstitialAd());
                adInfo.requestTag = slotId;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.screenType = adSlot.getScreenType();
                adInfo.template = adSlot.getTemplate();
                adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                // Unlike the splash loaders, a parse failure here falls back to the slot cpm.
                // Example: ECPM level "abc" on a bidding slot leaves ecpm unchanged and sets cpm
                // to the slot cpm.
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(interactionAd.getBdExpressInterstitialAd().getECPMLevel());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(interactionAd.getBdExpressInterstitialAd().getECPMLevel()) / 100).replace(",", ".");
                        adInfo.ecpmLevel = interactionAd.getBdExpressInterstitialAd().getECPMLevel();
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e1) {
                    adInfo.cpm = adSlot.getCpm();
                }
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                // retryCount comes from the slot's retry count, and fetchDuration is measured from
                // the slot's start fetch time, reported with the fill and then reset to 0.
                adInfo.retryCount = adSlot.getRty_cn();
                adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                interactionAd.setAdInfo(adInfo);
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0;
                // Buffer (isBuff) requests report only the fill. A direct request also reports a
                // show right away.
                if (!isBuff) {
                    AdReporter.reportAdShow(adInfo);
                }

                if (interactionAdListener != null) {
                    // The listener API takes a list, and this loader always passes exactly one ad.
                    List<UnionInteractionAd> unionInteractionAdList = new ArrayList<>();
                    unionInteractionAdList.add(interactionAd);
                    interactionAdListener.onLoad(unionInteractionAdList);
                }
                BLogger.d("UAD_LOG", "请求百度插屏广告成功");
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheFailed", true);
                // On a cache failure no AdInfo2 is built. Only an attached interaction listener is
                // told, through onRenderFail(null, "", 0).
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdFailed message=" + message, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed " + code + " : " + message + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                    if (isBuff) {
                        String temp = code + ":" + message;
                    } else {
                        AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("ssp");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onNoAd message=" + message, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd " + code + " : " + message + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                    if (isBuff) {
                        String temp = code + ":" + message;
                    } else {
                        AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("ssp");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposed", true);
                // The exposure time is taken before the show callback and the impression report,
                // and onAdClose later reports the duration from it.
                exposeTime = System.currentTimeMillis();
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdShow(null);
                }
                AdReporter.reportAdImpress(interactionAd.getAdInfo());
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposureFailed", true);
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClose", true);
                // On close the listener hears onAdClose first. Exposure duration and close are
                // then reported, and UnionAdCacheManager preloads an interaction ad for the same
                // slot. Any exception is swallowed, so a failure stops the remaining steps
                // quietly.
                try {
                    if (interactionAd.getInteractionListener() != null) {
                        interactionAd.getInteractionListener().onAdClose();
                    }
                    AdReporter.reportAdExposure(interactionAd.getAdInfo(), System.currentTimeMillis() - exposeTime);
                    AdReporter.reportAdClose(interactionAd.getAdInfo());
                    UnionAdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClick() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClick", true);
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdClick(null);
                }
                AdReporter.reportAdClick(interactionAd.getAdInfo());
                // The first click of an app ad with info starts download tracking, using
                // GdtAdLoader's pending-install list as the splash loaders do.
                if (interactionAd.getAdInfo() != null && interactionAd.getAdInfo().isApp && !clickReported) {
                    AdReporter.reportAdDownloadStart(interactionAd.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onLpClosed", true);
            }
        };
        // Created against the current non-ad activity. The listener is set and the SDK object is
        // attached to the wrapper before load, because onAdCacheSuccess reads it through
        // getBdExpressInterstitialAd().
        final ExpressInterstitialAd unifiedInterstitialAD = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId());
        unifiedInterstitialAD.setLoadListener(mInterstitialAdListener);
        interactionAd.setBdExpressInterstitialAd(unifiedInterstitialAD);
        unifiedInterstitialAD.load();
    }

    /**
     * Loads express feed ads for the full-screen waterfall and wraps each response in its own
     * UnionFullScreenVideoAdImpl. Errors go through config.adInfo.onError, and the waterfall
     * advances only when that returns false. A null config returns silently.
     */
    public static void loadExpressFeedAdWf(final UnionAdSlot adSlot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        final UnionAdSlot slot = adSlot;
        // The listener always gets 60006. The error report uses 60001 when the SDK is initialized
        // but the slot is null, and 60006 when the SDK is not initialized. Preload requests skip
        // the report.
        if (slot == null || !sdkInitialized) {
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener = config.fullScreenListener;
            if (listener != null) {
                config.fullScreenListener.onError(60006, "请求ssp全屏信息流广告错误");
            }
            if (config.isPreload) {
                long slotId2 = slot == null ? 0 : slot.getSlotId();
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + config.isPreload, true);
            return;
        }
        // The slot request is reported with the preload flag before the SDK call.
        AdReporter.reportAdSlot(slot, "ssp", config.isPreload);
        BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + adSlot.getExpressViewWidth());

        // A new BaiduNativeManager is made for each call, using the application context from
        // AdUnionTool and the slot's unit id.
        final BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
        final AdRequestConfig requestConfig = config;
        baiduNativeManager.loadExpressAd(new RequestParameters.Builder().build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeFail(int code, String message, ExpressResponse response) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + message + " isBuff:" + requestConfig.isPreload, !requestConfig.isPreload);
                    if (config.isPreload) {
                        String temp = code + ":" + message;
                    } else {
                        AdReporter.reportAdErrorWithSlot(slot, "ssp", 60007, code + ":" + message);
                    }
                    // The controller's onError decides the outcome: true means it handled the
                    // error, and false makes it load the next source. fullScreenListener is used
                    // only when there is no controller.
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(code, message)) {
                            config.adInfo.loadNext("ssp");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNoAd(int code, String message, ExpressResponse response) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + message);
                    if (config.isPreload) {
                        String temp = code + ":" + message;
                    } else {
                        AdReporter.reportAdErrorWithSlot(slot, "ssp", 60007, code + ":" + message);
                    }
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(code, message)) {
                            config.adInfo.loadNext("ssp");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, message);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onNativeLoad(List<ExpressResponse> responseList) {
                // Each response gets its own AdInfo2 and wrapper and is delivered in a separate
                // onLoad call. Example: three responses give three fill reports and three onLoad
                // calls.
                if (responseList != null && responseList.size() != 0) {
                    for (int i = 0; i < responseList.size(); i++) {
                        final AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), responseList.get(i));
                        adInfo.requestTag = config.slotId;
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.template = slot.getTemplate();
                        adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        // When parsing fails the exception is only logged. cpm then stays unset
                        // for a bidding slot, or keeps the slot cpm if the else branch already
                        // ran.
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = Integer.parseInt(responseList.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(responseList.get(i).getECPMLevel()) / 100).replace(",", ".");
                                adInfo.ecpmLevel = responseList.get(i).getECPMLevel();
                            } else {
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                        }
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        adInfo.retryCount = slot.getRty_cn();
                        // The wrapper is built from the response and the prepared info, with no
                        // separate setAdInfo call.
                        final UnionFullScreenVideoAdImpl fullScreenVideoAd = new UnionFullScreenVideoAdImpl(responseList.get(i), adInfo);
                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!config.isPreload) {
                            AdReporter.reportAdShow(adInfo);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + adInfo.cpm);

                        // Preload with a controller goes to config.adInfo.onLoad; anything else
                        // goes to fullScreenListener if set.
                        if (config.adInfo != null && config.isPreload) {
                            config.adInfo.onLoad(fullScreenVideoAd);
                        } else if (config.fullScreenListener != null) {
                            config.fullScreenListener.onLoad(fullScreenVideoAd);
                        }
                    }
                } else {
                    // A null or empty list counts as an error with code -1. A 60008 report follows
                    // regardless of the preload flag.
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(-1, "请求SSP模板信息流广告无返回数据")) {
                            config.adInfo.loadNext("ssp");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求SSP模板信息流广告无返回数据");
                    }
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求SSP模板信息流广告无返回数据");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Loads express feed ads for a UnionFeedAdListener, with a WaterfallCallback as fallback.
     * Unlike the Wf variant, every response is collected into a single list and delivered with one
     * onLoad call.
     */
    public static void loadExpressFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener, final WaterfallCallback waterfallCallback, final String slotId, final boolean isBuff) {
        // A null slot or an uninitialized SDK ends the request. The listener gets 60006, and the
        // report code is 60001 or 60006 by SDK state, skipped for buffer (isBuff) requests.
        if (adSlot == null || !sdkInitialized) {
            if (feedAdListener != null) {
                feedAdListener.onError(60006, "请求ssp信息流广告错误");
            }
            if (isBuff) {
                long slotId2 = adSlot == null ? 0 : adSlot.getSlotId();
            } else {
                AdReporter.reportAdErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + isBuff, true);
            return;
        }
        AdReporter.reportAdSlot(adSlot, "ssp", isBuff);
        BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + adSlot.getExpressViewWidth());

        final BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
        baiduNativeManager.loadExpressAd(new RequestParameters.Builder().build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeFail(int code, String message, ExpressResponse response) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + message + " isBuff:" + isBuff, !isBuff);
                    // Here the waterfall or listener is called before the error report, the
                    // reverse of the order used in loadExpressFeedAdWf.
                    if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                        waterfallCallback.loadNext("ssp");
                    } else if (feedAdListener != null) {
                        feedAdListener.onError(code, message);
                    }
                    if (!isBuff) {
                        AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, code + ":" + message);
                    }
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + message);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNoAd(int code, String message, ExpressResponse response) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + message + " isBuff:" + isBuff, !isBuff);
                    if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                        waterfallCallback.loadNext("ssp");
                    } else if (feedAdListener != null) {
                        feedAdListener.onError(code, message);
                    }
                    if (!isBuff) {
                        AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, code + ":" + message);
                    }
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + message);
                } catch (Exception e) {
                }

            }

            @Override
            public void onNativeLoad(List<ExpressResponse> responseList) {
                if (responseList != null && responseList.size() != 0) {
                    List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                    for (int i = 0; i < responseList.size(); i++) {
                        final AdInfo2 adInfo = AdInfo2.create(adSlot.getSlotId(), adSlot.getUnitId(), responseList.get(i));
                        adInfo.requestTag = slotId;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        adInfo.template = adSlot.getTemplate();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.ecpm = Integer.parseInt(responseList.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(responseList.get(i).getECPMLevel()) / 100).replace(",", ".");
                                adInfo.ecpmLevel = responseList.get(i).getECPMLevel();
                            } else {
                                adInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                        }
                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        adInfo.retryCount = adSlot.getRty_cn();
                        // Each wrapper carries the response, its info, the buffer flag and the
                        // slot.
                        final UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(responseList.get(i), adInfo, isBuff, adSlot);
                        // With a null listener the wrappers are still built and reported as
                        // filled, but nothing is delivered.
                        if (feedAdListener != null) {
                            unionFeedAdList.add(unionFeedAd);
                        }
                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!isBuff) {
                            AdReporter.reportAdShow(adInfo);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + adInfo.cpm);

                    }
                    if (feedAdListener != null) {
                        feedAdListener.onLoad(unionFeedAdList);
                    }
                } else {
                    // An empty or null response list advances the waterfall or sends -1 to the
                    // listener, then reports 60008 with no buffer check.
                    if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                        waterfallCallback.loadNext("ssp");
                    } else if (feedAdListener != null) {
                        feedAdListener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdReporter.reportAdErrorBySlotId(adSlot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告无返回数据");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Loads an express interstitial for the full-screen waterfall. config must be non-null,
     * because the guard already reads config.fullScreenListener and there is no early return for
     * null.
     */
    public static void loadFullScreenInterstitial(final UnionAdSlot adSlot, final AdRequestConfig config) {
        if (adSlot == null || !sdkInitialized) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求ssp全屏插屏视频广告错误");
            }
            if (config.isPreload) {
                long slotId2 = adSlot == null ? 0 : adSlot.getSlotId();
            } else {
                AdReporter.reportAdErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告错误60006 isBuff:" + config.isPreload, true);
            return;
        }
        final UnionAdSlot finalSlot = adSlot;
        // Asks for a single ad. This changes the caller's slot object, since no clone is taken.
        finalSlot.setAdCount(1);

        BLogger.d("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告 unitId = " + finalSlot.getUnitId() + " isBuff:" + config.isPreload);
        AdReporter.reportAdSlot(finalSlot, "ssp", config.isPreload);
        // The wrapper starts with a null first argument. Its sspInterstitialAd field is assigned
        // before load, and the fill and bidding code read it back.
        final UnionFullScreenVideoAdImpl fullScreenVideoAd = new UnionFullScreenVideoAdImpl(null, "ssp");

        ExpressInterstitialListener mInterstitialAdListener = new ExpressInterstitialListener() {
            private long exposeTime = 0l;
            private boolean clickReported = false;

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "sspFull onADLoaded 广告加载成功" + finalSlot.getUnitId());
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "sspFull onAdCacheSuccess" + finalSlot.getUnitId() + " 类型：" + finalSlot.getScreenType());
                // Besides the fields copied by the other loaders, this fill also records online
                // status, request count, retry count and the force flag from the slot.
                final AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), fullScreenVideoAd.sspInterstitialAd);
                adInfo.requestTag = config.slotId;
                adInfo.appInfo = finalSlot.getAppInfo();
                adInfo.webInfo = finalSlot.getWebInfo();
                adInfo.screenType = finalSlot.getScreenType();
                adInfo.adOnlineStatus = finalSlot.getAd_online_staus();
                adInfo.template = finalSlot.getTemplate();
                adInfo.expressViewWidth = finalSlot.getExpressViewWidth();
                adInfo.expressViewHeight = finalSlot.getExpressViewHeight();
                // A parse failure falls back to the slot cpm. Example: ECPM level "1500" on a
                // bidding slot gives ecpm 1500 and cpm "15.00".
                try {
                    if ("2".equals(finalSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(fullScreenVideoAd.sspInterstitialAd.getECPMLevel());
                        adInfo.ecpmLevel = fullScreenVideoAd.sspInterstitialAd.getECPMLevel();
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(fullScreenVideoAd.sspInterstitialAd.getECPMLevel()) / 100).replace(",", ".");
                    } else {
                        adInfo.cpm = finalSlot.getCpm();
                    }
                } catch (Exception e1) {
                    adInfo.cpm = finalSlot.getCpm();
                }
                adInfo.wfSwitch = finalSlot.getWf_switch();
                adInfo.wfSort = finalSlot.getWf_sort();
                adInfo.validTime = finalSlot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                adInfo.reqCount = finalSlot.getReq_count();
                adInfo.retryCount = finalSlot.getRty_cn();
                adInfo.isForce = finalSlot.isIs_force();
                // biddingFlag "1" marks this info the same way as in loadSplashAdWf.
                adInfo.biddingFlag = "1";
                fullScreenVideoAd.setAdInfo(adInfo);
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0;
                if (!config.isPreload) {
                    AdReporter.reportAdShow(adInfo);
                }
                BLogger.d("UAD_LOG", "sspFull请求SSP全屏插屏视频广告成功:" + config.isPreload + " unitId:" + finalSlot.getUnitId() + " cpm:" + finalSlot.getCpm() + " slot:" + finalSlot.getSlotId() + " wf:" + finalSlot.getWf_switch());


                // A preload with a controller returns the ad to config.adInfo.onLoad; otherwise
                // fullScreenListener receives it.
                if (config.adInfo != null && config.isPreload) {
                    config.adInfo.onLoad(fullScreenVideoAd);
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onLoad(fullScreenVideoAd);
                }
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "sspFull onAdCacheFailed" + finalSlot.getUnitId());
            }

            @Override
            public void onAdFailed(int code, String message) {
                try {
                    BLogger.d("UAD_LOG", "sspFull onAdFailed " + "广告加载失败:" + message + " unitId:" + finalSlot.getUnitId());
                    if (config.isPreload) {
                        String temp = code + ":" + message;
                    } else {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ssp", 60007, code + ":" + message);
                    }
                    // A failure moves a non-exhausted controller to the next source. Otherwise
                    // fullScreenListener gets the SDK's own code and message, not a 60007 code.
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("ssp");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onADExposed() {
                //广告曝光回调
                BLogger.d("UAD_LOG", "sspFull onADExposed" + finalSlot.getUnitId());
                // The exposure time set here is the base for the duration in onAdClose, which
                // decides whether a reward is due.
                exposeTime = System.currentTimeMillis();
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onAdShow();
                }
                AdReporter.reportAdImpress(fullScreenVideoAd.getAdInfo());
                // The shown package is passed to AdPlayTracker.trackPackage once the ad has info.
                if (fullScreenVideoAd.getAdInfo() != null) {
                    AdPlayTracker.trackPackage(fullScreenVideoAd.getAdInfo().packageName);
                }

            }

            @Override
            public void onADExposureFailed() {
                //广告曝光失败
                BLogger.d("UAD_LOG", "sspFull onADExposureFailed" + finalSlot.getUnitId());
            }

            @Override
            public void onAdClick() {
                try {
                    BLogger.d("UAD_LOG", "sspFull onAdClick" + finalSlot.getUnitId());
                    if (fullScreenVideoAd.getAdInteractionListener() != null) {
                        fullScreenVideoAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdReporter.reportAdClick(fullScreenVideoAd.getAdInfo());
                    if (fullScreenVideoAd.getAdInfo() != null && fullScreenVideoAd.getAdInfo().isApp && !clickReported) {
                        AdReporter.reportAdDownloadStart(fullScreenVideoAd.getAdInfo());
                        // This loader records the click in this class's own installListeners map,
                        // so reportInstallEvent can later match the install. The splash and
                        // interaction loaders use GdtAdLoader instead.
                        addInstallListener(fullScreenVideoAd.getAdInfo().packageName, fullScreenVideoAd.getAdInfo());
                        clickReported = true;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                BLogger.d("UAD_LOG", "sspFull onAdClose" + finalSlot.getUnitId());
                try {
                    // Example: exposure at 1000 ms and close at 31000 ms give an adShowTime of
                    // 30000. That value is reported as exposure and passed to
                    // UnionAdCacheSelector.isRewardTimeReached to decide the reward.
                    long adShowTime = System.currentTimeMillis() - exposeTime;
                    AdReporter.reportAdExposure(fullScreenVideoAd.getAdInfo(), adShowTime);
                    AdReporter.reportAdClose(fullScreenVideoAd.getAdInfo());
                    // Close and completion are reported on every close. A reward report is added
                    // only when the time check passes.
                    AdReporter.reportAdComplete(fullScreenVideoAd.getAdInfo());
                    boolean isReward = UnionAdCacheSelector.isRewardTimeReached(fullScreenVideoAd.getAdInfo(), adShowTime);
                    if (isReward) {
                        AdReporter.reportAdReward(fullScreenVideoAd.getAdInfo());
                    }
                    // The listener hears onVideoComplete, then onRewardVerify with the time-based
                    // result, then onAdClose, in that order.
                    if (fullScreenVideoAd.getAdInteractionListener() != null) {
                        fullScreenVideoAd.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "isReward=" + isReward);
                        fullScreenVideoAd.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        fullScreenVideoAd.getAdInteractionListener().onAdClose();
                    }

                    // The next video ad is preloaded after the listener callbacks. Because
                    // everything sits in one try, an exception earlier skips the preload.
                    AdFetchDispatcher.preloadVideoAd(fullScreenVideoAd.getAdInfo());
                } catch (Exception e) {
                }
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "sspFull onLpClosed" + finalSlot.getUnitId());
            }

            @Override
            public void onNoAd(int code, String message) {
                try {
                    BLogger.d("UAD_LOG", "sspFull onNoAd" + ":" + message + " unitId:" + finalSlot.getUnitId());
                    if (config.isPreload) {
                        String temp = code + ":" + message;
                    } else {
                        AdReporter.reportAdErrorWithSlot(finalSlot, "ssp", 60007, code + ":" + message);
                    }
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("ssp");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, message);
                    }
                } catch (Exception e) {
                }

            }
        };

        ExpressInterstitialAd mInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), finalSlot.getUnitId());
        mInterstitialAd.setLoadListener(mInterstitialAdListener);
        fullScreenVideoAd.sspInterstitialAd = mInterstitialAd;
        mInterstitialAd.load();
    }

    /**
     * A null ad reports a no-show. An ad that is not ready is neither shown nor reported, and the
     * call simply returns.
     */
    public static void showExpressInterstitial(ExpressInterstitialAd ad, AdInfo2 adInfo, Activity activity) {
        if (ad == null) {
            AdReporter.reportAdNoShow(adInfo, "ssp");
            return;
        }

        if (ad.isReady()) {
            //验证广告物料是否有效
            BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
            ad.show(activity);
        }
    }

    /**
     * A null ad reports a no-show. Otherwise the skip dialog is turned off before showing.
     */
    public static void showRewardVideo(RewardVideoAd mRewardVideoAd, AdInfo2 adInfo) {
        if (mRewardVideoAd == null) {
            AdReporter.reportAdNoShow(adInfo, "ssp");
            return;
        }

        mRewardVideoAd.setShowDialogOnSkip(false);
        mRewardVideoAd.show();
    }

    /**
     * Loads native (non-express) feed ads. It has no sdkInitialized check, does not reset
     * fetchDuration, and never calls reportAdShow.
     */
    public static void loadFeedAd2(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener, final WaterfallCallback waterfallCallback, final String slotId, final boolean isBuff) {
        if (adSlot == null) {
            if (feedAdListener != null) {
                feedAdListener.onError(60001, "请求SSP信息流广告错误");
            }
            // adSlot is null on this path, so the reported slot id is 0.
            AdReporter.reportAdErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求SSP信息流广告错误 60001");
            return;
        }
        // reportRealSlot is used, as in the splash and interaction loaders.
        AdReporter.reportRealSlot(adSlot, "ssp");

        final BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
        baiduNativeManager.loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String message, NativeResponse response) {
                // On failure the waterfall or listener is called first, and the 60007 error report
                // is skipped for buffer (isBuff) requests.
                if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                    waterfallCallback.loadNext("ssp");
                } else if (feedAdListener != null) {
                    feedAdListener.onError(code, message);
                }
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse response) {
                if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                    waterfallCallback.loadNext("ssp");
                } else if (feedAdListener != null) {
                    feedAdListener.onError(code, message);
                }
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responseList) {
                // Each native response gets its own AdInfo2 and UnionFeedAdImpl, and all are
                // delivered in one list after the loop.
                if (responseList != null && responseList.size() != 0) {
                    List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                    for (int i = 0; i < responseList.size(); i++) {
                        final AdInfo2 adInfo = AdInfo2.create(adSlot.getSlotId(), adSlot.getUnitId(), responseList.get(i));
                        adInfo.requestTag = slotId;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        adInfo.template = adSlot.getTemplate();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.ecpm = Integer.parseInt(responseList.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(responseList.get(i).getECPMLevel()) / 100).replace(",", ".");
                                adInfo.ecpmLevel = responseList.get(i).getECPMLevel();
                            } else {
                                adInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e1) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e1.getMessage());
                        }
                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        adInfo.retryCount = adSlot.getRty_cn();
                        final UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(responseList.get(i), adInfo, isBuff, adSlot);
                        if (feedAdListener != null) {
                            unionFeedAds.add(unionFeedAd);
                        }
                        AdReporter.reportAdFill(adInfo);
                        BLogger.d("UAD_LOG", "请求SSP信息流模版广告成功 " + unionFeedAd.toString());

                    }
                    if (feedAdListener != null) {
                        feedAdListener.onLoad(unionFeedAds);
                    }

                } else {
                    // A null or empty list advances the waterfall or sends -1 to the listener, and
                    // always reports 60008.
                    if (waterfallCallback != null && !waterfallCallback.isExhausted()) {
                        waterfallCallback.loadNext("ssp");
                    } else if (feedAdListener != null) {
                        feedAdListener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdReporter.reportAdErrorBySlotId(adSlot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告无返回数据");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Tells the winning SSP ad (ownAdObj) the runner-up's price. Reward ads scale the rival's cpm
     * by 100 into cents. The other formats pass the rival's ecpm, which is already in cents
     * from the ECPM level.
     */
    public static void sendWinNotification(long slotId, Object ownAdObj, Object rivalAdObj) {
        // adnCode starts at "10" and wfSwitch at "", which give adn 10 and bid_t 4 when no rival
        // info replaces them. The reward branch needs only the own ad to be a reward ad, while
        // every other branch needs both ads to share a type.
        try {
            String adnCode = "10";
            String wfSwitch = "";
            double reportCpm = 0;
            if (ownAdObj instanceof UnionRewardVideoAd) {
                UnionRewardVideoAd ownAd = (UnionRewardVideoAd) ownAdObj;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendWinNotification setBidEcpm=" + ownAd.getAdInfo().ecpm, true);
                    // With a reward rival that has info, the price comes from the rival's cpm in
                    // yuan scaled to cents, then may be replaced by the BiddingReports override.
                    if (rivalAdObj != null && rivalAdObj instanceof UnionRewardVideoAd
                            && ((UnionRewardVideoAd) rivalAdObj).getAdInfo() != null) {
                        UnionRewardVideoAd rivalAd = (UnionRewardVideoAd) rivalAdObj;

                        int bindLowPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) rivalAdObj).getAdInfo().unitId);
                        // A rival cpm of exactly "1" is replaced by the lowest cpm configured for
                        // the rival's unitId. Example: rival cpm "12.34" gives reportCpm 1234.0.
                        String wcp = "1".equals(((UnionRewardVideoAd) rivalAdObj).getAdInfo().cpm) ? String.valueOf(bindLowPrice) : ((UnionRewardVideoAd) rivalAdObj).getAdInfo().cpm;
                        reportCpm = Double.parseDouble(wcp) * 100;

                        // When the override has a non-empty source, its report cpm times 100
                        // becomes the price. It is also written back to the rival info in yuan
                        // with its source. Example: a report cpm of 8.5 gives reportCpm 850.0 and
                        // rival reportCpm "8.5".
                        BiddingReportData reportData = BiddingReports.getWinReportData("ssp", (UnionRewardVideoAd) ownAdObj, (UnionRewardVideoAd) rivalAdObj);
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            reportCpm = reportData.getReportCpm() * 100;
                            rivalAd.getAdInfo().reportCpm = "" + (reportCpm / 100);
                            rivalAd.getAdInfo().bidSource = reportData.getSource();
                        }
                        // adn and the bid_t source come from the rival, so the SDK learns which
                        // network it beat and in which mode.
                        adnCode = mapAdnCode(((UnionRewardVideoAd) rivalAdObj).getAdInfo().source);
                        wfSwitch = ((UnionRewardVideoAd) rivalAdObj).getAdInfo().wfSwitch;
                    } else {
                        // With no usable rival the price is the slot's average cpm times 100,
                        // while adn stays "10" and wfSwitch stays empty.
                        reportCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }

                    ((RewardVideoAdWrapper) ownAdObj).rewardVideoAd.biddingSuccess(buildBidParams(reportCpm, adnCode, wfSwitch), new BiddingResultListener());

                    // The comparison is reported after the SDK call. Any exception before this
                    // point lands in the catch and skips it.
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd.getAdInfo(), rivalAdObj, "third_bidding_win");
                }
            } else if (ownAdObj instanceof UnionSplashAd && rivalAdObj instanceof UnionSplashAd) {
                UnionSplashAd ownAd = (UnionSplashAd) ownAdObj;
                UnionSplashAd rivalAd = (UnionSplashAd) rivalAdObj;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏  sendWinNotification setBidEcpm=" + ownAd.getAdInfo().ecpm, true);
                    if (rivalAd != null && rivalAd.getAdInfo() != null) {
                        wfSwitch = rivalAd.getAdInfo().wfSwitch;
                        adnCode = mapAdnCode(rivalAd.getAdInfo().source);
                    }
                    // Splash rivals pass their integer ecpm, already in cents, with no scaling.
                    // wfSwitch and adn come from the rival when it has info.
                    ownAd.getBdSplashAd().biddingSuccess(buildBidParams(rivalAd.getAdInfo().ecpm, adnCode, wfSwitch), new BiddingResultListener());
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd.getAdInfo(), rivalAdObj, "third_bidding_win");
                }
            } else if (ownAdObj instanceof UnionInteractionAd && rivalAdObj instanceof UnionInteractionAd) {
                UnionInteractionAd ownAd = (UnionInteractionAd) ownAdObj;
                UnionInteractionAd rivalAd = (UnionInteractionAd) rivalAdObj;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏  sendWinNotification setBidEcpm=" + ownAd.getAdInfo().ecpm, true);
                    if (rivalAd != null && rivalAd.getAdInfo() != null) {
                        wfSwitch = rivalAd.getAdInfo().wfSwitch;
                        adnCode = mapAdnCode(rivalAd.getAdInfo().source);
                    }
                    // The interstitial branch works like the splash branch, using the SDK express
                    // interstitial held by the own wrapper.
                    ownAd.getBdExpressInterstitialAd().biddingSuccess(buildBidParams(rivalAd.getAdInfo().ecpm, adnCode, wfSwitch), new BiddingResultListener());
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd.getAdInfo(), rivalAdObj, "third_bidding_win");
                }
            } else if (ownAdObj instanceof UnionFeedAd && rivalAdObj instanceof UnionFeedAd) {
                UnionFeedAd ownAd = (UnionFeedAd) ownAdObj;
                UnionFeedAd rivalAd = (UnionFeedAd) rivalAdObj;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "ssp feed sendWinNotification setBidEcpm=" + ownAd.getAdInfo().ecpm, true);
                    if (rivalAd != null && rivalAd.getAdInfo() != null) {
                        wfSwitch = rivalAd.getAdInfo().wfSwitch;
                        adnCode = mapAdnCode(rivalAd.getAdInfo().source);
                    }
                    // For feeds the SDK object is the native feed ad when present, otherwise the
                    // express feed ad. When neither is present no bid is sent, but the comparison
                    // is still reported.
                    int cpm = rivalAd.getAdInfo().ecpm;
                    if (ownAd.getSspFeedAd() != null) {
                        ownAd.getSspFeedAd().biddingSuccess(buildBidParams(cpm, adnCode, wfSwitch), new BiddingResultListener());
                    } else if (ownAd.getSspExpressFeedAd() != null) {
                        ownAd.getSspExpressFeedAd().biddingSuccess(buildBidParams(cpm, adnCode, wfSwitch), new BiddingResultListener());
                    }
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd.getAdInfo(), rivalAdObj, "third_bidding_win");
                }
            } else if (ownAdObj instanceof UnionFullScreenVideoAd && rivalAdObj instanceof UnionFullScreenVideoAd) {
                UnionFullScreenVideoAd ownAd = (UnionFullScreenVideoAd) ownAdObj;
                UnionFullScreenVideoAd rivalAd = (UnionFullScreenVideoAd) rivalAdObj;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG", "ssp full sendWinNotification setBidEcpm=" + ownAd.getAdInfo().ecpm, true);
                    if (rivalAd != null && rivalAd.getAdInfo() != null) {
                        wfSwitch = rivalAd.getAdInfo().wfSwitch;
                        adnCode = mapAdnCode(rivalAd.getAdInfo().source);
                    }
                    int cpm = rivalAd.getAdInfo().ecpm;
                    // The full-screen wrapper may hold an interstitial, a feed or a splash SDK
                    // object. They are tried in that order and only the first non-null one is
                    // notified.
                    if (((UnionFullScreenVideoAdImpl) ownAd).sspInterstitialAd != null) {
                        ((UnionFullScreenVideoAdImpl) ownAd).sspInterstitialAd.biddingSuccess(buildBidParams(cpm, adnCode, wfSwitch), new BiddingResultListener());
                    } else if (((UnionFullScreenVideoAdImpl) ownAd).sspFeedAd != null) {
                        ((UnionFullScreenVideoAdImpl) ownAd).sspFeedAd.biddingSuccess(buildBidParams(cpm, adnCode, wfSwitch), new BiddingResultListener());
                    } else if (((UnionFullScreenVideoAdImpl) ownAd).sspSplashAd != null) {
                        ((UnionFullScreenVideoAdImpl) ownAd).sspSplashAd.biddingSuccess(buildBidParams(cpm, adnCode, wfSwitch), new BiddingResultListener());
                    }
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd.getAdInfo(), rivalAdObj, "third_bidding_win");
                }
            }

        } catch (Exception e) {
            // Any exception in any branch is reported as a third-bidding error tagged
            // third_bidding_win with its localized message.
            AdReporter.reportThirdBiddingError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * In this method ownAdObj is the winning ad and rivalAdObj is the SSP ad that lost, so
     * biddingFail is always sent to rivalAdObj. adnCode defaults to "1" for most formats,
     * fullAdnCode to "10" for full-screen.
     */
    public static void sendLossNotification(long slotId, Object ownAdObj, Object rivalAdObj) {
        try {
            String fullAdnCode = "10";
            String adnCode = "1";
            String wfSwitch = "";
            double reportPrice = 0;
            // The reward branch is chosen when either object is a reward ad, so both casts that
            // follow assume reward types.
            if ((ownAdObj instanceof UnionRewardVideoAd) || (rivalAdObj instanceof UnionRewardVideoAd)) {
                // With winner info, the price is the winner's cpm scaled to cents, where a cpm of
                // "1" is replaced by the lowest cpm for its unit. Example: winner cpm "15.2" from
                // source "tt" gives 1520.0 and adn "1".
                if (ownAdObj != null && ((UnionRewardVideoAd) ownAdObj).getAdInfo() != null) {
                    int bindLowPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) ownAdObj).getAdInfo().unitId);
                    // A winner cpm of exactly "1" is replaced by the lowest cpm configured for its
                    // unitId before scaling by 100.
                    String wcp = "1".equals(((UnionRewardVideoAd) ownAdObj).getAdInfo().cpm) ? String.valueOf(bindLowPrice) : ((UnionRewardVideoAd) ownAdObj).getAdInfo().cpm;
                    reportPrice = Double.parseDouble(wcp) * 100;
                    wfSwitch = ((UnionRewardVideoAd) ownAdObj).getAdInfo().wfSwitch;
                    String rewardSource = ((UnionRewardVideoAd) ownAdObj).getAdInfo().source;

                    // A non-empty override source replaces the price and the adn source, and
                    // writes the report cpm in yuan and the source onto the losing ad's info.
                    BiddingReportData reportData = BiddingReports.getLossReportData("ssp", (UnionRewardVideoAd) ownAdObj, (UnionRewardVideoAd) rivalAdObj);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) rivalAdObj).getAdInfo().reportCpm = "" + (reportPrice / 100);
                        ((UnionRewardVideoAd) rivalAdObj).getAdInfo().bidSource = reportData.getSource();
                        rewardSource = reportData.getSource();
                    }
                    adnCode = mapAdnCode(rewardSource);
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification reportPrice=" + reportPrice + " adn=" + adnCode, true);
                    ((RewardVideoAdWrapper) rivalAdObj).rewardVideoAd.biddingFail(buildBidParamsWithReason(reportPrice, adnCode, wfSwitch, 203), new BiddingResultListener());
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, ((UnionRewardVideoAd) ownAdObj).getAdInfo(), (UnionRewardVideoAd) rivalAdObj, "third_bidding_loss");
                } else if (!(ownAdObj != null) && (rivalAdObj != null)) {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification avgCpm=" + reportPrice + " win_bidder=" + "onLine", true);
                    ((RewardVideoAdWrapper) rivalAdObj).rewardVideoAd.biddingFail(buildBidParamsWithReason(reportPrice, "10", "", 201), new BiddingResultListener());
                    AdReporter.reportThirdBiddingCompare("ssp", slotId, null, rivalAdObj, "third_bidding_loss");
                }
            } else if ((ownAdObj instanceof UnionSplashAd) || (rivalAdObj instanceof UnionSplashAd)) {
                AdInfo2 ownInfo = null;
                // The slot average is the fallback price. A splash winner with info replaces it
                // with its own cpm times 100, plus its wfSwitch and adn code.
                reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                if (ownAdObj instanceof UnionSplashAd && ((UnionSplashAd) ownAdObj).getAdInfo() != null) {
                    ownInfo = ((UnionSplashAd) ownAdObj).getAdInfo();
                    reportPrice = Double.parseDouble(ownInfo.cpm) * 100;
                    wfSwitch = ownInfo.wfSwitch;
                    adnCode = mapAdnCode(ownInfo.source);
                }
                BLogger.d("UAD_BIDDING_LOG", "SSP开屏 sendLossNotification reportPrice=" + reportPrice, true);
                ((UnionSplashAd) rivalAdObj).getBdSplashAd().biddingFail(buildBidParamsWithReason(reportPrice, adnCode, wfSwitch, 203), new BiddingResultListener());
                // ownInfo stays null when the winner is not a splash ad or has no info, and the
                // comparison report receives that null.
                AdReporter.reportThirdBiddingCompare("ssp", slotId, ownInfo, rivalAdObj, "third_bidding_loss");
            } else if ((ownAdObj instanceof UnionInteractionAd) || (rivalAdObj instanceof UnionInteractionAd)) {
                UnionInteractionAd ownAd = (UnionInteractionAd) ownAdObj;

                // The price defaults to the slot average and is replaced by the winner's cpm
                // when the winner has info.
                reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    // Example: winner cpm "7.5" gives 750.0. The winner's cpm must parse as a
                    // number; otherwise the exception goes to the catch and no loss is sent.
                    reportPrice = Double.parseDouble(ownAd.getAdInfo().cpm) * 100;
                    wfSwitch = ownAd.getAdInfo().wfSwitch;
                    adnCode = mapAdnCode(ownAd.getAdInfo().source);
                }
                BLogger.d("UAD_BIDDING_LOG", "SSP插屏 sendLossNotification reportPrice=" + reportPrice, true);
                ((UnionInteractionAd) rivalAdObj).getBdExpressInterstitialAd().biddingFail(buildBidParamsWithReason(reportPrice, adnCode, wfSwitch, 203), new BiddingResultListener());
                AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd != null ? ownAd.getAdInfo() : null, rivalAdObj, "third_bidding_loss");
            } else if ((ownAdObj instanceof UnionFeedAd) || (rivalAdObj instanceof UnionFeedAd)) {
                UnionFeedAd ownAd = (UnionFeedAd) ownAdObj;

                // The same default applies to feed losses. The winner's cpm is scaled to cents
                // only when the winner has info.
                reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                if (ownAd != null && ownAd.getAdInfo() != null) {
                    reportPrice = Double.parseDouble(ownAd.getAdInfo().cpm) * 100;
                    wfSwitch = ownAd.getAdInfo().wfSwitch;
                    adnCode = mapAdnCode(ownAd.getAdInfo().source);
                }
                BLogger.d("UAD_FEED_LOG", "ssp信息流 sendLossNotification reportPrice=" + reportPrice, true);

                // As in the win path, the native feed object is preferred over the express one.
                // When the losing wrapper holds neither, no loss is sent.
                if (((UnionFeedAd) rivalAdObj).getSspFeedAd() != null) {
                    ((UnionFeedAd) rivalAdObj).getSspFeedAd().biddingFail(buildBidParamsWithReason(reportPrice, adnCode, wfSwitch, 203), new BiddingResultListener());
                } else if (((UnionFeedAd) rivalAdObj).getSspExpressFeedAd() != null) {
                    ((UnionFeedAd) rivalAdObj).getSspExpressFeedAd().biddingFail(buildBidParamsWithReason(reportPrice, adnCode, wfSwitch, 203), new BiddingResultListener());
                }
                AdReporter.reportThirdBiddingCompare("ssp", slotId, ownAd != null ? ownAd.getAdInfo() : null, rivalAdObj, "third_bidding_loss");
            } else if ((ownAdObj instanceof UnionFullScreenVideoAd) || (rivalAdObj instanceof UnionFullScreenVideoAd)) {
                AdInfo2 ownInfo = null;
                // The full-screen price starts at the highest cpm among buffered ads, raised to
                // the winner's price if that is higher. Example: buffer max 3.0 gives 300; a
                // winner cpm "5" raises it to 500.
                reportPrice = AdCacheManager.getMaxCpmInBuffs() * 100;
                if (ownAdObj != null && (ownAdObj instanceof UnionFullScreenVideoAd) &&
                        ((UnionFullScreenVideoAd) ownAdObj).getAdInfo() != null) {
                    ownInfo = ((UnionFullScreenVideoAd) ownAdObj).getAdInfo();
                    if (reportPrice < Double.parseDouble(ownInfo.cpm) * 100) {
                        reportPrice = Double.parseDouble(ownInfo.cpm) * 100;
                    }
                    fullAdnCode = mapAdnCode(ownInfo.source);
                    wfSwitch = ownInfo.wfSwitch;
                }
                // A price still at or below zero, for instance with an empty buffer and no winner
                // info, falls back to the slot average.
                if (reportPrice <= 0) {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                BLogger.d("UAD_FULL_LOG", "ssp full sendLossNotification reportPrice=" + reportPrice, true);
                // The losing wrapper is checked for an interstitial, then a feed, then a splash
                // SDK object, and only the first one present is notified.
                if (((UnionFullScreenVideoAdImpl) rivalAdObj).sspInterstitialAd != null) {
                    ((UnionFullScreenVideoAdImpl) rivalAdObj).sspInterstitialAd.biddingFail(buildBidParamsWithReason(reportPrice, fullAdnCode, wfSwitch, 203), new BiddingResultListener());
                } else if (((UnionFullScreenVideoAdImpl) rivalAdObj).sspFeedAd != null) {
                    ((UnionFullScreenVideoAdImpl) rivalAdObj).sspFeedAd.biddingFail(buildBidParamsWithReason(reportPrice, fullAdnCode, wfSwitch, 203), new BiddingResultListener());
                } else if (((UnionFullScreenVideoAdImpl) rivalAdObj).sspSplashAd != null) {
                    ((UnionFullScreenVideoAdImpl) rivalAdObj).sspSplashAd.biddingFail(buildBidParamsWithReason(reportPrice, fullAdnCode, wfSwitch, 203), new BiddingResultListener());
                }
                // Without winner info, a placeholder AdInfo2 carrying only the reported price in
                // yuan is built, so the comparison report always gets a cpm.
                if (ownInfo == null) {
                    ownInfo = new AdInfo2();
                    ownInfo.cpm = "" + (reportPrice / 100);
                }
                AdReporter.reportThirdBiddingCompare("ssp", slotId, ownInfo, rivalAdObj, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Failures are logged and reported as a third-bidding error tagged third_bidding_loss.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdReporter.reportThirdBiddingError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }


    // 预缓存bidding参数回传共有字段
    public static String adnName = "";
    /**
     * adnName and cpmValue are written by reportBidResult and read by loadRewardVideoAd as the
     * request's A and B custom fields. They are never cleared here, so a later reward request with
     * no best cached ad still sends the values from the last call.
     */
    public static String cpmValue = "";

    private static void setCpmFromInfo(AdInfo2 adInfo2) {
        try {
            // Converts the cpm in yuan to whole cents, truncated. Example: "12.345" gives "1234".
            // A null info or an unparsable cpm is swallowed and keeps the previous value.
            cpmValue = "" + (int) (Double.parseDouble(adInfo2.cpm) * 100);
        } catch (Exception e) {
        }
    }

    /**
     * Uses its own table, separate from mapAdnCode: tt 1, ssp 2, gdt 3, ks 4, anything else 5. A
     * null info leaves adnName unchanged.
     */
    private static void setAdnNameFromInfo(AdInfo2 adInfo2) {
        if (adInfo2 != null) {
            if ("tt".equals(adInfo2.source)) {
                adnName = "1";
            } else if ("ssp".equals(adInfo2.source)) {
                adnName = "2";
            } else if ("gdt".equals(adInfo2.source)) {
                adnName = "3";
            } else if ("ks".equals(adInfo2.source)) {
                adnName = "4";
            } else {
                adnName = "5";
            }
        }
    }

    /**
     * adInfo2 must be non-null, because the log line reads its unitId. The only caller passes a
     * non-null best ad info.
     */
    public static void reportBidResult(AdInfo2 adInfo2) {
        setAdnNameFromInfo(adInfo2);
        setCpmFromInfo(adInfo2);
        BLogger.d("UAD_LOG", "百度上报的dsp=" + adnName + " ecpm=" + cpmValue + " unitId=" + adInfo2.unitId + " cpm=" + adInfo2.cpm);
    }

    /**
     * Loads a reward video and delivers a RewardVideoAdWrapper to a preload controller or to
     * config.rewardListener. A null config returns silently, while a null slot or an uninitialized
     * SDK sends 60001 to the listener.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        if (adSlot == null || !sdkInitialized) {
            if (config.rewardListener != null) {
                config.rewardListener.onError(60001, "请求SSP激励视频广告错误");
            }
            AdReporter.reportAdErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_THIRD", "请求SSP激励视频广告错误 60001");
            return;
        }
        // The ad count is fixed at one on the caller's slot object before the cache check.
        adSlot.setAdCount(1);
        // A preload is skipped when the cache already holds an ad for this unit. The controller
        // gets onError 60007, and when it returns false the next source is loaded.
        if (config.isPreload && AdCacheManager.hasAdPositionBuff(adSlot.getUnitId())) {
            if (config.adInfo != null) {
                if (!config.adInfo.onError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                    config.adInfo.loadNext("ssp");
                }
            }
            return;
        }
        BLogger.d("UAD_LOG", "请求SSP激励视频广告 unitId=" + adSlot.getUnitId());
        try {
            AdReporter.reportAdSlot(adSlot, "ssp", config.isPreload);
            final RewardVideoAdWrapper rewardWrapper = new RewardVideoAdWrapper("ssp");
            final RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
                // Set in onAdShow. onAdClose subtracts it to report how long the video played.
                private long playStartTime = 0l;

                @Override
                public void onVideoDownloadSuccess() {
                    BLogger.d("UAD_THIRD", "百度激励视频 onVideoDownloadSuccess");
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void onAdShow() {
                    // The impression is reported before the timestamp is taken. The listener's
                    // onAdShow follows, and the package goes to AdPlayTracker when info exists.
                    AdReporter.reportAdImpress(rewardWrapper.getAdInfo());
                    playStartTime = System.currentTimeMillis();
                    if (rewardWrapper.getAdInteractionListener() != null) {
                        rewardWrapper.getAdInteractionListener().onAdShow();
                    }
                    if (rewardWrapper.getAdInfo() != null) {
                        AdPlayTracker.trackPackage(rewardWrapper.getAdInfo().packageName);
                    }
                }

                @Override
                public void onAdClick() {
                    try {
                        if (rewardWrapper.getAdInteractionListener() != null) {
                            rewardWrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdReporter.reportAdClick(rewardWrapper.getAdInfo());
                        // Unlike the other loaders there is no first-click flag here, so each
                        // click of an app ad registers the install listener and reports a download
                        // start again. A null info throws and is swallowed.
                        if (rewardWrapper.getAdInfo().isApp) {
                            addInstallListener(rewardWrapper.getAdInfo().packageName, rewardWrapper.getAdInfo());
                            AdReporter.reportAdDownloadStart(rewardWrapper.getAdInfo());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClose(float v) {
                    try {
                        // On close: close and play duration are reported, FeedDialogUtils is given
                        // the listener and info to show its again dialog, and the next video is
                        // preloaded. Any exception stops the remaining steps quietly.
                        AdReporter.reportAdClose(rewardWrapper.getAdInfo());
                        AdReporter.reportAdExposure(rewardWrapper.getAdInfo(), System.currentTimeMillis() - playStartTime);
                        FeedDialogUtils.showAgainDialog(rewardWrapper.getAdInteractionListener(), rewardWrapper.getAdInfo());
                        AdFetchDispatcher.preloadVideoAd(rewardWrapper.getAdInfo());

                    } catch (Exception e) {

                    }
                }

                @Override
                public void playCompletion() {
                    // Completion is reported from the SDK's play-completion event, separately from
                    // the reward verification.
                    AdReporter.reportAdComplete(rewardWrapper.getAdInfo());
                    if (rewardWrapper.getAdInteractionListener() != null) {
                        rewardWrapper.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onAdLoaded() {
                    BLogger.e("UAD_THIRD", "百度激励视频 onAdLoaded");
                    // For reward ads the fill is built in onAdLoaded from the SDK ad on the
                    // wrapper, not in a cache callback.
                    final AdInfo2 adInfo = AdInfo2.create(adSlot.getSlotId(), adSlot.getUnitId(), rewardWrapper.rewardVideoAd);
                    adInfo.requestTag = config.slotId;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    try {
                        // For a bidding slot the ECPM level is parsed as int cents and as yuan
                        // with two decimals. Example: "980" gives ecpm 980 and cpm "9.80". A parse
                        // failure leaves cpm unset.
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(rewardWrapper.rewardVideoAd.getECPMLevel());
                            adInfo.ecpmLevel = rewardWrapper.rewardVideoAd.getECPMLevel();
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(rewardWrapper.rewardVideoAd.getECPMLevel()) / 100).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                    }
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.fetchDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    adInfo.reqCount = adSlot.getReq_count();
                    adInfo.retryCount = adSlot.getRty_cn();
                    adInfo.isForce = adSlot.isIs_force();
                    // The watch-again type from the slot is copied onto the info.
                    adInfo.adWatchAgainType = adSlot.getAdWatchAgain();


                    // The info is attached before the fill report and before delivery, so the
                    // wrapper carries it in both.
                    rewardWrapper.setAdInfo(adInfo);

                    AdReporter.reportAdFill(adInfo);
                    adInfo.fetchDuration = 0;
                    if (!config.isPreload) {
                        AdReporter.reportAdShow(adInfo);
                    }
                    BLogger.d("UAD_THIRD", "请求SSP激励视频广告成功", !config.isPreload);


                    // A preload with a controller goes to config.adInfo.onLoad; anything else goes
                    // to rewardListener if set.
                    if (config.adInfo != null && config.isPreload) {
                        config.adInfo.onLoad(rewardWrapper);
                    } else if (config.rewardListener != null) {
                        config.rewardListener.onLoad(rewardWrapper);
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    BLogger.d("UAD_THIRD", adSlot.getUnitId() + " 百度激励视频 onAdFailed s=" + message);
                    // A failure is reported with 60007 unless this is a preload. The controller's
                    // onError then decides whether the next source is loaded.
                    if (!config.isPreload) {
                        AdReporter.reportAdErrorWithSlot(adSlot, "ssp", 60007, message);
                    }
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(60007, message)) {
                            config.adInfo.loadNext("ssp");
                        }
                    } else if (config.rewardListener != null) {
                        config.rewardListener.onError(60007, message);
                    }
                }

                @Override
                public void onAdSkip(float v) {
                    AdReporter.reportAdSkip(rewardWrapper.getAdInfo());
                    if (rewardWrapper.getAdInteractionListener() != null) {
                        rewardWrapper.getAdInteractionListener().onSkippedVideo();
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardValid) {
                    if (rewardWrapper.getAdInteractionListener() != null) {
                        // The second argument is 2 when UnionAdCacheManager.feedDialogShown is set
                        // and 1 otherwise. The reward is reported whether or not a listener is
                        // attached.
                        rewardWrapper.getAdInteractionListener().onRewardVerify(rewardValid, UnionAdCacheManager.feedDialogShown ? 2 : 1, 0, "");
                    }
                    AdReporter.reportAdReward(rewardWrapper.getAdInfo());
                }
            };
            // The SDK reward ad is built against the current non-ad activity with a last argument
            // of false, and is stored on the wrapper before any callback can read it.
            final RewardVideoAd mRewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), rewardVideoAdListener, false);
            rewardWrapper.rewardVideoAd = mRewardVideoAd;
            // The device id from GlobalConfig is the SDK user id. The extra info is built from the
            // stored appId and the slot.
            mRewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            final String extraInfo = ExtraParamsUtils.getExtraParams(appId, adSlot);
            mRewardVideoAd.setExtraInfo(extraInfo);
            // When the cache holds a best ad for this slot, its source and cpm are written into
            // adnName and cpmValue before the request parameters are built.
            final AdInfo2 bestAdInfo = AdCacheManager.getBestAdInfo(adSlot.getSlotId());
            if (bestAdInfo != null) {
                reportBidResult(bestAdInfo);
            }
            // Custom field S always carries the OAID. A and B are added only when both static bid
            // fields are non-empty.
            RequestParameters.Builder builder = new RequestParameters.Builder().addCustExt("S", GlobalConfig.getOAID());
            if (!TextUtils.isEmpty(adnName) && !TextUtils.isEmpty(cpmValue)) {
                builder.addCustExt("A", adnName).addCustExt("B", cpmValue);
            }
            final RequestParameters baiduRequestParams = builder.build();
            mRewardVideoAd.setRequestParameters(baiduRequestParams);
            mRewardVideoAd.load();

        } catch (Exception e) {
            // Setup failures are reported as an ad_error_ssp event with slot id, source and
            // message, and then passed to the waterfall or the reward listener.
            long errorSlotId = adSlot.getSlotId();
            String errorMessage = e.getMessage();
            // The ad_error_ssp event params start from toEventParams(null) and add slot id, source
            // and the exception message.
            Map<String, String> params = AdReporter.toEventParams(null);
            params.put("slot_id", String.valueOf(errorSlotId));
            params.put("source", "ssp");
            params.put("error_message", errorMessage);
            ReportHandler.onEvent("ad_error_ssp", params);
            // As with onAdFailed, the controller's onError decides whether to load the next
            // source, and rewardListener is used only when there is no controller.
            if (config.adInfo != null) {
                if (!config.adInfo.onError(60007, errorMessage)) {
                    config.adInfo.loadNext("ssp");
                }
            } else if (config.rewardListener != null) {
                config.rewardListener.onError(60007, errorMessage);
            }
        }
    }

    // 竞价结果回调，结果不做处理
    private static final class BiddingResultListener implements BiddingListener {
        @Override
        public void onBiddingResult(boolean result, String message, HashMap<String, Object> remoteParams) {
        }
    }

}
