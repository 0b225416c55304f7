/*
 * Connects the Noah ad SDK to the union ad layer. It initializes the SDK, loads feed, splash and
 * reward-video ads, and sends bidding win and loss notices back to it. Each loader hands the SDK
 * an anonymous listener. On an error or an empty result, that listener either moves a waterfall or
 * chain object to the next source or passes the error to the caller. On success it builds an
 * AdInfo2 from the UnionAdSlot, wraps the SDK ad, reports fill and calls onLoad. Later show,
 * click, close and similar events go to the wrapper's interaction listener and to AdReporter. The
 * splash and reward-video loaders need a prior successful initSdk, and reward-video preloads check
 * UnionAdCacheManager's caches so the same material is not cached twice.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledAppHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFeedAdImpl;
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.noah.api.AdError;
import com.noah.api.BiddingInfo;
import com.noah.api.BiddingInfoList;
import com.noah.api.NativeAd;
import com.noah.api.NoahSdk;
import com.noah.api.NoahSdkConfig;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;
import com.noah.replace.ISplashRewardListener;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, and the only state shared between calls is the init flag below.
 */
public final class NoahAdapter {

    /**
     * Becomes true only after NoahSdk.init returns without throwing, and nothing here resets it.
     * It stops initSdk from running a second time and makes the splash and reward-video loaders
     * fail fast before init.
     */
    private static boolean sdkInitialized = false;

    /**
     * 初始化SDK
     */
    public static void initSdk(final Application context, String appId) {
        // The call does nothing when appId is empty or init already succeeded, so repeated calls
        // are harmless. Any exception while building the config or inside NoahSdk.init is caught.
        // The flag then stays false, so a later call can try again.
        try {
            if (!TextUtils.isEmpty(appId) && !sdkInitialized) {
                // This is the Noah SDK's own GlobalConfig, written fully qualified because the
                // imported GlobalConfig is the ADX class that supplies the OAID below.
                com.noah.api.GlobalConfig globalConfig = new com.noah.api.GlobalConfig.Builder().build();
                // The app key is the appId passed in. Each override in the outer settings fixes
                // the value the host gives for one kind of device data.
                NoahSdkConfig noahSdkConfig = new NoahSdkConfig.Builder()
                        .setAppKey(appId)
                        .setOuterSettings(new NoahSdkConfig.NoahOuterSettings() {

                            @Override
                            public boolean grantOaidPermission() {
                                // Returning true enables OAID use. Both OAID getters then return
                                // the same value from the ADX GlobalConfig.
                                return true;//开启oaid功能
                            }

                            @Override
                            public String getOAID() {//传入oaid
                                return GlobalConfig.getOAID();//客户侧传入
                            }

                            @Override
                            public String getOAID2() {
                                return GlobalConfig.getOAID();//客户侧传入
                            }

                            @Override
                            public String getDeviceId(TelephonyManager tm) {
                                // The device-id and IMEI getters, in both the plain and the
                                // per-slot form, all answer with an empty string, so the host
                                // supplies neither identifier.
                                return "";
                            }

                            @Override
                            public String getImei(TelephonyManager tm) {
                                return "";
                            }

                            @Override
                            public String getDeviceId(TelephonyManager tm, int slotIndex) {
                                return "";
                            }

                            @Override
                            public String getImei(TelephonyManager tm, int slotIndex) {
                                return "";
                            }

                            @Override
                            public byte[] getHardwareAddress(NetworkInterface en) {
                                // The hardware address is answered with null rather than an empty
                                // array. The MAC address getter below returns an empty string.
                                return null;
                            }

                            @Override
                            public String getMacAddress(WifiInfo wi) {
                                return "";
                            }

                            @Override
                            public List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
                                // The flags are ignored. The list is built from InstalledAppHelper
                                // names, each looked up with flags 0. The first exception stops
                                // the loop, and the packages gathered so far are returned.
                                List<PackageInfo> packages = new ArrayList<PackageInfo>();
                                try {
                                    // The helper gets the Application captured from initSdk, which
                                    // is why that parameter is final.
                                    List<String> packageNames = InstalledAppHelper.getInstance().getInstalledPackages(context);
                                    for (String packageName : packageNames) {
                                        packages.add(pm.getPackageInfo(packageName, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return packages;
                            }

                        })
                        .build();
                // Init runs before the flag is set. A throw here therefore leaves sdkInitialized
                // false and reaches the failure report instead of the success report.
                NoahSdk.init(context, noahSdkConfig, globalConfig);
                sdkInitialized = true;
                // Status 1 with an empty message records a successful init. The catch below sends
                // status 0 with the exception text.
                AdReporter.reportAdInit("noah", 1, "");
                BLogger.d("UAD_LOG", "noah sdk init success", true);
            }
        } catch (Exception e) {
            // getMessage can be null. The report then gets an empty string, while the log line
            // concatenates the raw value.
            String errorMsg = e.getMessage() != null ? e.getMessage() : "";
            AdReporter.reportAdInit("noah", 0, errorMsg);
            BLogger.e("UAD_LOG", "noah sdk init fail:" + e.getMessage(), true);
            e.printStackTrace();
        }
    }

    /**
     * 信息流
     */
    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                  final WaterfallCallback fallback, final String requestId, final boolean isPreload) {
        // slot must be non-null because it is read at once. This loader does not consult
        // sdkInitialized. After the slot is reported as really requested, the SDK is asked for ads
        // for the slot's unitId with the ADX tool's context. Every later result arrives in the
        // anonymous listener, whose fields belong to this one request.
        AdReporter.reportRealSlot(slot, "noah");
        NativeAd.getAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new NativeAd.AdListener() {

            // feedAd is the loaded ad (after a list load, the last one), which the show, click and
            // close handlers report on.
            private UnionFeedAdImpl feedAd;
            // Ensures the download-start report and the pending-install entry happen at most once
            // for this listener, however many clicks arrive.
            private boolean isClick = false;

            @Override
            public void onAdError(AdError error) {
                // The waterfall advances while a fallback exists and is not exhausted. Only when
                // there is none does the caller's listener get the error, with code 0 and an empty
                // message if the SDK passed null. When the listener is null as well, the failure
                // is only reported and logged.
                if (fallback != null && !fallback.isExhausted()) {
                    fallback.loadNext("noah");
                } else {
                    if (listener != null) {
                        listener.onError(error != null ? error.getErrorCode() : 0, error != null ? error.getErrorMessage() : "");
                    }
                }
                if (error != null) {
                    // The 60007 report with code and message is skipped for preloads, but the log
                    // line is written for every non-null error.
                    if (!isPreload) {
                        AdReporter.reportAdErrorWithSlot(slot, "noah", 60007, error.getErrorCode() + ":" + error.getErrorMessage());
                    }
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告失败 " + error.getErrorCode() + " : " + error.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(List<NativeAd> array) {
                // A null or empty list takes the same path as an error: fallback, or listener
                // error -1. Unlike onAdError, the 60008 report by slot id is sent for preloads
                // too.
                if (array == null || array.size() == 0) {
                    if (fallback != null && !fallback.isExhausted()) {
                        fallback.loadNext("noah");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                        }
                    }
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                    return;
                }
                // Each NativeAd gets its own AdInfo2 filled from the same slot. Ads from one
                // response therefore share requestId and slot settings and differ in what
                // AdInfo2.create takes from the ad and, in bidding mode, in price.
                List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), array.get(i));
                    info.requestId = requestId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    info.template = slot.getTemplate();
                    info.expressViewWidth = slot.getExpressViewWidth();
                    info.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // The cpm is taken from the ad's own price only when wf_switch is "2".
                        // Other modes use the slot's configured cpm and leave ecpm untouched. A
                        // failure is only logged and leaves cpm unset.
                        if ("2".equals(slot.getWf_switch())) {
                            info.ecpm = (int) array.get(i).getPrice();
                            // String.format uses the default locale, so a locale with a decimal
                            // comma yields "12,34". The replace turns that into "12.34", which
                            // Double.parseDouble in the bidding notices can read.
                            String biddingPrice = String.format("%.2f", (float) array.get(i).getPrice() / 100);
                            biddingPrice = biddingPrice.replace(",", ".");
                            info.cpm = biddingPrice;
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    info.validTime = slot.getValid_time();
                    info.retryCount = slot.getRty_cn();
                    UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(array.get(i), info, isPreload, slot);
                    unionFeedAdList.add(unionFeedAd);
                    // The NativeAd passed to the event callbacks is not used to find its wrapper.
                    // Events from any ad of the list are therefore reported against this last
                    // wrapper.
                    feedAd = unionFeedAd;
                    // Fill is reported for each ad before the caller sees the list.
                    AdReporter.reportAdFill(info);
                    BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + unionFeedAd.toString());
                }
                if (listener != null) {
                    // The list is delivered once, after every ad has been wrapped and reported. A
                    // null listener still leaves the fill reports sent.
                    listener.onLoad(unionFeedAdList);
                }
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                // A null ad is handled exactly like an empty list: fallback or listener error -1,
                // and an unconditional 60008 report.
                if (ad == null) {
                    if (fallback != null && !fallback.isExhausted()) {
                        fallback.loadNext("noah");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                        }
                    }
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                    return;
                }
                // The single ad is still delivered as a one-element list, so the caller's onLoad
                // handles both SDK callbacks the same way.
                List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), ad);
                info.requestId = requestId;
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                info.template = slot.getTemplate();
                info.expressViewWidth = slot.getExpressViewWidth();
                info.expressViewHeight = slot.getExpressViewHeight();
                try {
                    // This is the same price handling as in the list callback. A price of 1234
                    // gives ecpm 1234 and cpm "12.34".
                    if ("2".equals(slot.getWf_switch())) {
                        info.ecpm = (int) ad.getPrice();
                        String biddingPrice = String.format("%.2f", (float) ad.getPrice() / 100);
                        biddingPrice = biddingPrice.replace(",", ".");
                        info.cpm = biddingPrice;
                    } else {
                        info.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.d("UAD_FEED_LOG", "feedAd NOAH cpm error:" + e.getMessage());
                }
                info.wfSwitch = slot.getWf_switch();
                info.wfSort = slot.getWf_sort();
                info.validTime = slot.getValid_time();
                info.retryCount = slot.getRty_cn();
                feedAd = new UnionFeedAdImpl(ad, info, isPreload, slot);
                unionFeedAdList.add(feedAd);
                AdReporter.reportAdFill(info);
                BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAd.toString());
                if (listener != null) {
                    listener.onLoad(unionFeedAdList);
                }

            }

            @Override
            public void onAdShown(NativeAd ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // The interaction listener hears of the show first with a null argument. Then the
                // show report (skipped for preloads) and the impression report (sent for preloads
                // too) are sent. Last, preloadFeedWf is called for the slot on every show, even
                // when feedAd is null.
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdShow(null);
                }
                if (!isPreload && feedAd != null) {
                    AdReporter.reportAdShow(feedAd.getAdInfo());
                }
                if (feedAd != null) {
                    AdReporter.reportAdImpress(feedAd.getAdInfo());
                }
                UnionAdCacheManager.getInstance().preloadFeedWf(slot);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告点击");
                // Every click is reported and forwarded. For app ads, the download-start report
                // and the pending-install entry keyed by package name in GdtAdLoader happen only
                // on the first click.
                if (feedAd != null) {
                    AdReporter.reportAdClick(feedAd.getAdInfo());
                    if (feedAd.getInteractionListener() != null) {
                        feedAd.getInteractionListener().onAdClick(null);
                    }
                    if (feedAd.getAdInfo() != null && feedAd.getAdInfo().isApp && !isClick) {
                        AdReporter.reportAdDownloadStart(feedAd.getAdInfo());
                        GdtAdLoader.addPendingInstallAd(feedAd.getAdInfo().packageName, feedAd.getAdInfo());
                        isClick = true;
                    }
                }
            }

            // Generic SDK ad events are not acted on.
            @Override
            public void onAdEvent(NativeAd ad, int event, Object param) {

            }

            @Override
            public void onAdClosed(NativeAd ad) {
                // A close produces no AdReporter call. It is passed to the ad's dislike callback
                // as onSelected(1, "", true) when one is set.
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告onADClosed");
                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                    feedAd.getDislikeCallback().onSelected(1, "", true);
                }
            }

            // Download status changes are not acted on. The download-start report comes from the
            // click handler instead.
            @Override
            public void onDownloadStatusChanged(NativeAd ad, int status) {

            }
        });
    }

    /**
     * 开屏
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    WaterfallCallback fallback, final String requestId, long startTime, final boolean isPreload) {
        // A null slot or an uninitialized SDK ends the request before any SDK call. The fallback
        // step and the 60001 listener error both sit inside the listener null check, so a null
        // listener means neither happens. The waterfall moves on only when the SDK is not
        // initialized and a fallback remains. A null slot with an initialized SDK always gets
        // 60001.
        if (slot == null || !sdkInitialized) {
            if (listener != null) {
                if (!sdkInitialized && fallback != null && !fallback.isExhausted()) {
                    fallback.loadNext("noah");
                    BLogger.e("UAD_LOG", "noah请求开屏广告未初始化，进行补余", true);
                } else {
                    listener.onError(60001, "noah请求开屏广告错误");
                }
            }
            // The report code is 60006 when the SDK is not initialized and 60001 when only the
            // slot is null. Slot id 0 is reported for a null slot.
            AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "noah", !sdkInitialized ? 60006 : 60001, "");
            BLogger.e("UAD_LOG", "noah请求开屏广告错误：60001", true);
            return;
        }
        AdReporter.reportRealSlot(slot, "noah");
        // startTime is only written into this log line under the label timeout. Nothing else here
        // reads it.
        BLogger.d("UAD_LOG", "noah请求开屏广告unitId:" + slot.getUnitId() + " timeout:" + startTime);
        // The wrapper exists before the request so the listener can fill it on load and read its
        // AdInfo2 in every later event callback.
        final SplashAdWrapper splashAd = new SplashAdWrapper("noah");
        SplashAd.getAd(AdUnionTool.getAdTool().getContext(), null, slot.getUnitId(), new SplashAd.AdListener() {

            private boolean isClick = false;

            @Override
            public void onAdError(AdError adError) {
                BLogger.e("UAD_LOG", "noah开屏onAdError:" + adError.toString());
                // The 60007 report comes before the waterfall decision and is skipped for
                // preloads. The listener's message gets a fixed prefix before the SDK text.
                if (!isPreload) {
                    AdReporter.reportAdErrorWithSlot(slot, "noah", 60007, adError.getErrorCode() + ":" + adError.getErrorMessage());
                }
                if (fallback != null && !fallback.isExhausted()) {
                    fallback.loadNext("noah");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), "noah请求开屏广告失败:" + adError.getErrorMessage());
                    }
                }

            }

            @Override
            public void onAdLoaded(SplashAd ad) {
                // A null ad goes to fallback or listener error -1. Unlike the feed path, the 60008
                // report is skipped for preloads.
                if (ad == null) {
                    if (fallback != null && !fallback.isExhausted()) {
                        fallback.loadNext("noah");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "noah请求开屏广告无返回数据");
                        }
                    }

                    if (!isPreload) {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求开屏广告无返回数据", true);
                    return;
                }
                AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), ad);
                // The caller's requestId is used here, whereas the reward-video path takes the SDK
                // session id.
                info.requestId = requestId;
                try {
                    // A price of 1234 gives ecpm 1234 and cpm "12.34". A failure here is
                    // swallowed, and cpm stays unset.
                    if ("2".equals(slot.getWf_switch())) {
                        info.ecpm = (int) ad.getPrice();
                        String biddingPrice = String.format("%.2f", (float) ad.getPrice() / 100);
                        biddingPrice = biddingPrice.replace(",", ".");
                        info.cpm = biddingPrice;
                    } else {
                        info.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                info.wfSort = slot.getWf_sort();
                info.wfSwitch = slot.getWf_switch();
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                info.unitId = slot.getUnitId();
                info.validTime = slot.getValid_time();
                // fetchDuration is the time since the slot's fetch began. For example, a start 850
                // ms earlier gives 850. It is set only for the fill report and cleared right after
                // it, so later reports built from this AdInfo2 carry 0.
                info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                splashAd.setAdInfo(info);
                // The SDK ad is stored on the wrapper. The bidding notices below reach it again
                // through getNoahSplashAd on the splash ad they receive.
                splashAd.setNoahSplashAd(ad);
                AdReporter.reportAdFill(info);
                info.fetchDuration = 0;
                if (listener != null) {
                    // The listener gets the wrapper only after the fill report. The success log
                    // line is written even when the listener is null.
                    listener.onLoad(splashAd);
                }
                BLogger.d("UAD_LOG", "noah请求开屏广告成功cpm:" + info.cpm + " wf:" + info.wfSwitch);
            }

            // Extra stats, landing-page show, splash reward and click intercept callbacks are only
            // logged.
            @Override
            public void onAdExtraStat(int i, String s, Map<String, String> map) {
                BLogger.d("UAD_LOG", "noah开屏onAdExtraStat：" + i + " s:" + s);
            }

            @Override
            public void onAdShown(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdShown：" + ad.getAdId());
                // The impression is reported before the interaction listener is told of the show.
                AdReporter.reportAdImpress(splashAd.getAdInfo());
                if (splashAd != null && splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }

            }

            @Override
            public void onAdClicked(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdClicked：" + ad.getAdId());
                //开屏
                AdReporter.reportAdClick(splashAd.getAdInfo());
                if (splashAd != null && splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                if (splashAd != null && splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !isClick) {
                    AdReporter.reportAdDownloadStart(splashAd.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    isClick = true;
                }
            }

            @Override
            public void onSplashLpShow(boolean b) {
                BLogger.d("UAD_LOG", "noah开屏onSplashLpShow：" + b);
            }

            @Override
            public void onAdTimeOver(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdTimeOver：" + ad.getOriginData());
                // Time-over and skip each get their own AdReporter call before the matching
                // interaction-listener method runs.
                AdReporter.reportAdTimeover(splashAd.getAdInfo());
                if (splashAd != null && splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }

            }

            @Override
            public void onAdSkip(SplashAd ad) {
                BLogger.d("UAD_LOG", "noah开屏onAdSkip：" + ad.getOriginData());
                AdReporter.reportAdSkip(splashAd.getAdInfo());
                if (splashAd != null && splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }

            }

            @Override
            public void onAdReward(ISplashRewardListener iSplashRewardListener) {
                BLogger.d("UAD_LOG", "noah开屏onAdReward...");
            }

            @Override
            public void onInterceptClick(int i, Map<String, String> map) {
                BLogger.d("UAD_LOG", "noah开屏onInterceptClick：" + i);
            }
        });

    }

    /**
     * 激励视频
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequestConfig config) {
        // With no config there is no listener or chain to tell, so the request ends silently with
        // no report.
        if (config == null) {
            return;
        }
        // A null slot or an uninitialized SDK goes straight to rewardListener with 60006, with no
        // chain step. The report is skipped for preloads and uses 60006 or 60001 as in the splash
        // path.
        if (slot == null || !sdkInitialized) {
            if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "noah请求激励视频广告错误");
            }
            if (!config.isPreload) {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "noah", !sdkInitialized ? 60006 : 60001, "");
            }
            BLogger.e("UAD_LOG", "noah请求激励视频广告错误:60006", true);
            return;
        }
        // A preload for a unitId that already has a buffered ad is abandoned before any SDK call.
        // The chain's onError decides what follows: true ends the request, and false loads the
        // next source.
        if (config.isPreload && AdCacheManager.hasAdPositionBuff(slot.getUnitId())) {
            //此广告位存在缓存，进行丢弃
            if (config.adInfo != null) {
                if (config.adInfo.onError(60007, slot.getUnitId() + "广告位已经存在缓存")) {

                } else {
                    config.adInfo.loadNext("noah");
                }
            }
            return;
        }
        BLogger.d("UAD_LOG", "noah请求激励视频广告unitId:" + slot.getUnitId() + " wfSwitch:" + slot.getWf_switch());
        // The slot is set to one ad, and AdReporter.cacheSlot records it with the preload flag
        // before the request goes out.
        slot.setAdCount(1);
        AdReporter.cacheSlot(slot, "noah", config.isPreload);
        final RewardVideoAdWrapper rewardAd = new RewardVideoAdWrapper("noah");
        RewardedVideoAd.getAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new RewardedVideoAd.AdListener() {

            // Set when the video is shown. The close handler subtracts it from the close time to
            // report how long the ad was on screen, in milliseconds.
            private long showTime = 0;

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideo) {
                BLogger.d("UAD_LOG", "noah onVideoStart cpm:" + rewardedVideo.getPrice());
            }

            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideo) {
                // Completion is forwarded to the interaction listener first, then reported.
                BLogger.d("UAD_LOG", "noah onVideoEnd cpm:" + rewardedVideo.getPrice());
                if (rewardAd != null && rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onVideoComplete();
                }
                AdReporter.reportAdComplete(rewardAd.getAdInfo());
            }

            @Override
            public void onRewarded(RewardedVideoAd rewardedVideo) {
                BLogger.d("UAD_LOG", "noah onRewarded cpm:" + rewardedVideo.getPrice());
                if (rewardAd != null && rewardAd.getAdInteractionListener() != null) {
                    // onRewardVerify receives true, then 2 when the cache manager's
                    // feedDialogShown flag is set and 1 otherwise, then 0 and an empty string.
                    rewardAd.getAdInteractionListener().onRewardVerify(true, (UnionAdCacheManager.feedDialogShown ? 2 : 1), 0, "");
                }
                AdReporter.reportAdReward(rewardAd.getAdInfo());
            }

            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideo) {
                // In order, the again-dialog helper gets the listener and AdInfo2, close and
                // exposure are reported, and a new video preload is dispatched for the same
                // AdInfo2. An exception in any step is logged and skips the steps after it.
                try {
                    BLogger.d("UAD_LOG", "noah onAdClosed cpm:" + rewardedVideo.getPrice());
                    FeedDialogUtils.showAgainDialog(rewardAd.getAdInteractionListener(), rewardAd.getAdInfo());
                    AdReporter.reportAdClose(rewardAd.getAdInfo());
                    AdReporter.reportAdExposure(rewardAd.getAdInfo(), System.currentTimeMillis() - showTime);
                    AdFetchDispatcher.preloadVideoAd(rewardAd.getAdInfo());
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "noah onAdClosed Exception:" + e.getMessage());
                }
            }

            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideo) {
                BLogger.d("UAD_LOG", "noah onAdClicked cpm:" + rewardedVideo.getPrice());
                // Clicks reach the interaction listener as a video-bar click and are then
                // reported.
                if (rewardAd != null && rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdReporter.reportAdClick(rewardAd.getAdInfo());
            }

            @Override
            public void onAdError(AdError adError) {
                BLogger.d("UAD_LOG", "noah onAdError:" + adError.toString());
                // The error report uses adError.toString() rather than code and message. When a
                // chain exists, its onError decides: true ends the request, and false loads the
                // next source. rewardListener is told only when there is no chain.
                if (!config.isPreload) {
                    AdReporter.reportAdErrorWithSlot(slot, "noah", 60007, adError.toString());
                }
                BLogger.e("UAD_LOG", slot.getUnitId() + "noah请求激励视频广告失败：" + adError.toString());
                if (config.adInfo != null) {
                    if (config.adInfo.onError(adError.getErrorCode(), adError.getErrorMessage())) {

                    } else {
                        config.adInfo.loadNext("noah");
                    }
                } else if (config.rewardListener != null) {
                    config.rewardListener.onError(adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdShown(RewardedVideoAd rewardedVideo) {
                BLogger.d("UAD_LOG", "noah onAdShown cpm:" + rewardedVideo.getPrice());
                showTime = System.currentTimeMillis();
                AdReporter.reportAdImpress(rewardAd.getAdInfo());
                if (rewardAd != null && rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdShow();
                }

            }

            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideo) {
                // A null ad checks the chain's isExhausted rather than calling onError.
                // rewardListener gets -1 only when there is no chain or it is exhausted, and the
                // 60008 report is skipped for preloads.
                if (rewardedVideo == null) {
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("noah");
                    } else {
                        if (config.rewardListener != null) {
                            config.rewardListener.onError(-1, "请求noah激励视频广告无返回数据");
                        }
                    }
                    if (!config.isPreload) {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求激励视频广告无返回数据");
                    return;
                }
                AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), rewardedVideo);
                // The SDK session id becomes the requestId, and isSameRequestId compares that same
                // value against cached ads.
                info.requestId = rewardedVideo.getSessionId();
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                info.wfSwitch = slot.getWf_switch();
                info.wfSort = slot.getWf_sort();
                info.validTime = slot.getValid_time();
                // As in the splash path, this fetch time is used only for the fill report and
                // reset to 0 after it.
                info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                info.reqCount = slot.getReq_count();
                info.retryCount = slot.getRty_cn();
                info.isForce = slot.isIs_force();
                info.adWatchAgainType = slot.getAdWatchAgain();
                info.source = "noah";
                try {
                    // A price of 980 gives ecpm 980 and cpm "9.80". A failure is swallowed, and
                    // cpm stays unset.
                    if ("2".equals(slot.getWf_switch())) {
                        BLogger.d("UAD_LOG", "noah cpm:" + rewardedVideo.getPrice());
                        info.ecpm = (int) rewardedVideo.getPrice();
                        String biddingPrice = String.format("%.2f", (float) rewardedVideo.getPrice() / 100);
                        biddingPrice = biddingPrice.replace(",", ".");
                        info.cpm = biddingPrice;
                    } else {
                        info.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                rewardAd.setAdInfo(info);
                rewardAd.noahAd = rewardedVideo;
                // Only preloads are dropped when the same session id is already cached for this
                // slot. A direct request keeps the ad even if a copy is cached.
                boolean isSameRequestId = isSameRequestId(slot.getSlotId(), rewardAd.noahAd);
                BLogger.d("UAD_LOG", "noah isSameRequestId:" + isSameRequestId + " isBuff:" + config.isPreload);
                if (isSameRequestId && config.isPreload) {
                    BLogger.d("UAD_LOG", "noah请求激励视频广告成功、存在相同的物料，不做缓存");
                    // reportAdFillSame is sent instead of the normal fill report. The chain's
                    // onError then decides whether the next source is loaded.
                    AdReporter.reportAdFillSame(info);
                    if (config.adInfo != null) {
                        if (config.adInfo.onError(60007, "noah请求激励视频广告成功、存在相同的物料，不做缓存")) {

                        } else {
                            config.adInfo.loadNext("noah");
                        }
                    }
                    return;
                }
                // Fill is reported for every kept ad. For non-preloads the show report is sent
                // here at load time, while onAdShown later sends only the impression.
                AdReporter.reportAdFill(info);
                info.fetchDuration = 0;
                if (!config.isPreload) {
                    AdReporter.reportAdShow(info);
                }
                BLogger.d("UAD_LOG", "noah请求激励视频广告成功");
                // Preloads with a chain go to the chain's onLoad, and everything else goes to
                // rewardListener. A preload without a chain therefore reaches rewardListener, and
                // a direct load never calls the chain's onLoad.
                if (config.adInfo != null && config.isPreload) {
                    config.adInfo.onLoad(rewardAd);
                } else if (config.rewardListener != null) {
                    config.rewardListener.onLoad(rewardAd);
                }
            }
        });

    }

    /**
     * Returns true when the ad's session id equals the requestId of any cached AdInfo2 under
     * slotId, searching rewardVideoCache, rewardBiddingCache and rewardOtherCache in that order. A
     * cache is skipped when it is null or empty, lacks the key, or maps it to a null or empty
     * list. For example, session "s1" with "s1" only in the bidding cache still returns true. Any
     * exception, such as a null session id reaching equals, is logged and gives false.
     */
    static boolean isSameRequestId(long slotId, RewardedVideoAd ad) {
        try {
            String noahRId = ad.getSessionId();
            BLogger.d("UAD_LOG", "noah RequestId:" + noahRId);
            if (UnionAdCacheManager.rewardVideoCache != null && UnionAdCacheManager.rewardVideoCache.size() > 0
                    && UnionAdCacheManager.rewardVideoCache.containsKey(slotId) && UnionAdCacheManager.rewardVideoCache.get(slotId) != null
                    && UnionAdCacheManager.rewardVideoCache.get(slotId).size() > 0) {
                for (int i = 0; i < UnionAdCacheManager.rewardVideoCache.get(slotId).size(); i++) {
                    if (noahRId.equals(UnionAdCacheManager.rewardVideoCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (UnionAdCacheManager.rewardBiddingCache != null && UnionAdCacheManager.rewardBiddingCache.size() > 0
                    && UnionAdCacheManager.rewardBiddingCache.containsKey(slotId) && UnionAdCacheManager.rewardBiddingCache.get(slotId) != null
                    && UnionAdCacheManager.rewardBiddingCache.get(slotId).size() > 0) {
                for (int i = 0; i < UnionAdCacheManager.rewardBiddingCache.get(slotId).size(); i++) {
                    if (noahRId.equals(UnionAdCacheManager.rewardBiddingCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (UnionAdCacheManager.rewardOtherCache != null && UnionAdCacheManager.rewardOtherCache.size() > 0
                    && UnionAdCacheManager.rewardOtherCache.containsKey(slotId) && UnionAdCacheManager.rewardOtherCache.get(slotId) != null
                    && UnionAdCacheManager.rewardOtherCache.get(slotId).size() > 0) {
                for (int i = 0; i < UnionAdCacheManager.rewardOtherCache.get(slotId).size(); i++) {
                    if (noahRId.equals(UnionAdCacheManager.rewardOtherCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "noah RequestId Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 竞价胜出通知
     */
    public static void sendWinNotification2(long slotId, Object myAdInfo, Object otherAdInfo) {
        // Sent when the Noah ad won. myAdInfo is the Noah ad and otherAdInfo is the ad it beat,
        // possibly null. The winner's runtime type picks the branch. The reward-video and splash
        // branches describe the other ad in a one-entry BiddingInfoList with result "0" and call
        // sendNotification(true, own ecpm, 0, list). The feed branch passes only a price. Any
        // exception is logged and reported as a third_bidding_win error.
        try {
            if (myAdInfo instanceof UnionRewardVideoAd) {
                if (myAdInfo != null && ((UnionRewardVideoAd) myAdInfo).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "noah sendWinNotification eCpm:" + ((UnionRewardVideoAd) myAdInfo).getAdInfo().ecpm, true);
                    double price;
                    String adn = "";
                    if (otherAdInfo != null && otherAdInfo instanceof UnionRewardVideoAd
                            && ((UnionRewardVideoAd) otherAdInfo).getAdInfo() != null) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherAdInfo).getAdInfo().unitId);
                        // A runner-up cpm of exactly "1" is replaced by the ADX lowest cpm for its
                        // unitId. Otherwise the cpm string is parsed and multiplied by 100, so
                        // "12.34" becomes 1234.0. A cpm that does not parse throws into the catch,
                        // and no notification is sent.
                        price = Double.parseDouble("1".equals(((UnionRewardVideoAd) otherAdInfo).getAdInfo().cpm) ? lowestCpm + "" : ((UnionRewardVideoAd) otherAdInfo).getAdInfo().cpm) * 100;
                        // BiddingReports decides whether a reported cpm replaces the parsed price.
                        // Its source is checked below.
                        BiddingReportData reportData = BiddingReports.getWinReportData("noah", (UnionRewardVideoAd) myAdInfo, (UnionRewardVideoAd) otherAdInfo);
                        // The other ad's source string is mapped to the adn name in the notice:
                        // "gdt" gives "ylh", "tt" gives "tt", and "ks" gives "kuai". Any other
                        // source leaves it empty.
                        if ("gdt".equals(((UnionRewardVideoAd) otherAdInfo).getAdInfo().source)) {
                            adn = "ylh";
                        } else if ("tt".equals(((UnionRewardVideoAd) otherAdInfo).getAdInfo().source)) {
                            adn = "tt";
                        } else if ("ks".equals(((UnionRewardVideoAd) otherAdInfo).getAdInfo().source)) {
                            adn = "kuai";
                        }
                        // When the bidding report data names a source, its reportCpm overrides the
                        // price, and both values are written back onto the runner-up's AdInfo2. A
                        // reportCpm of 12.5 sends 1250.
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            price = reportData.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) otherAdInfo).getAdInfo().reportCpm = (price / 100) + "";
                            ((UnionRewardVideoAd) otherAdInfo).getAdInfo().bidSource = reportData.getSource();
                        }

                    } else {
                        // With no usable other ad, the price is the slot's ADX average cpm times
                        // 100 (8.5 gives 850), and the adn name is empty.
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        price = avgCpm * 100;
                        adn = "";
                    }
                    // setPrice gets the double truncated to int, so a reportCpm of 12.349 becomes
                    // 1234.9 and is sent as 1234.
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice((int) price)
                            .setBidType("RTB")
                            .setResult("0")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList
                            .newBuilder()
                            .add(biddingInfo)
                            .build();

                    ((RewardVideoAdWrapper) myAdInfo).noahAd.sendNotification(true, ((UnionRewardVideoAd) myAdInfo).getAdInfo().ecpm, 0, biddingInfoList);
                    // The comparison is reported only after the SDK notice. If the notice throws,
                    // the catch records an error instead.
                    AdReporter.reportThirdBiddingCompare("noah", slotId, ((UnionRewardVideoAd) myAdInfo).getAdInfo(), otherAdInfo, "third_bidding_win");
                }
            } else if (myAdInfo instanceof UnionSplashAd) {
                if (myAdInfo != null && ((UnionSplashAd) myAdInfo).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "noahSplash sendWinNotification eCpm:" + ((UnionSplashAd) myAdInfo).getAdInfo().ecpm, true);
                    String adn = "";
                    int price = 0;
                    if (otherAdInfo != null && otherAdInfo instanceof UnionSplashAd
                            && ((UnionSplashAd) otherAdInfo).getAdInfo() != null) {
                        // The same source-to-adn mapping is applied to the other splash ad.
                        if ("gdt".equals(((UnionSplashAd) otherAdInfo).getAdInfo().source)) {
                            adn = "ylh";
                        } else if ("tt".equals(((UnionSplashAd) otherAdInfo).getAdInfo().source)) {
                            adn = "tt";
                        } else if ("ks".equals(((UnionSplashAd) otherAdInfo).getAdInfo().source)) {
                            adn = "kuai";
                        }
                        // ecpm is passed as it is, without the ×100 scaling applied to cpm
                        // strings. With no usable runner-up, the price stays 0.
                        price = ((UnionSplashAd) otherAdInfo).getAdInfo().ecpm;
                    } else {
                        adn = "";
                    }

                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice(price)
                            .setBidType("RTB")
                            .setResult("0")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList
                            .newBuilder()
                            .add(biddingInfo)
                            .build();

                    ((UnionSplashAd) myAdInfo).getNoahSplashAd().sendNotification(true, ((UnionSplashAd) myAdInfo).getAdInfo().ecpm,
                            0, biddingInfoList);
                    // Reported only after the splash notice succeeds. A throw in sendNotification
                    // leads to the error report in the catch.
                    AdReporter.reportThirdBiddingCompare("noah", slotId, ((UnionSplashAd) myAdInfo).getAdInfo(), otherAdInfo, "third_bidding_win");
                }
            } else if (myAdInfo instanceof UnionFeedAd) {
                // The feed price starts as the slot's average cpm ×100 and is replaced by the
                // other ad's ecpm when that ad has info.
                double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                // The cast truncates, so an average of 8.567 gives 856.
                int price = (int) (avgCpm * 100);
                // The other ad is cast to UnionFeedAd without a type check. A different type
                // therefore ends in the catch, and no notice is sent.
                if (otherAdInfo != null && ((UnionFeedAd) otherAdInfo).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendWinNotification ecpm=" + ((UnionFeedAd) otherAdInfo).getAdInfo().ecpm, true);
                    price = ((UnionFeedAd) otherAdInfo).getAdInfo().ecpm;
                }
                ((UnionFeedAd) myAdInfo).getNoahFeedAd().sendWinNotification(price);
                AdReporter.reportThirdBiddingCompare("noah", slotId, ((UnionFeedAd) myAdInfo).getAdInfo(), otherAdInfo, "third_bidding_win");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "noah sendWinNotification Exception:" + e.getMessage());
            AdReporter.reportThirdBiddingError("noah", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 竞价失败通知
     */
    public static void sendLossNotification2(long slotId, Object myAdInfo, Object otherAdInfo) {
        // Sent when the Noah ad lost. The roles swap: myAdInfo is the winning ad, possibly null,
        // and otherAdInfo is the Noah ad that receives the notice. A branch is chosen when either
        // argument has its type. The winner's price and adn name go into a BiddingInfo with result
        // "1", and the Noah ad gets sendNotification(false, its own ecpm, 1, list), or
        // sendLossNotification(price, 1) for feed. Any exception is logged and reported as a
        // third_bidding_loss error.
        try {
            if (myAdInfo instanceof UnionRewardVideoAd || otherAdInfo instanceof UnionRewardVideoAd) {
                BLogger.d("UAD_BIDDING_LOG", "noah 竞败");
                // With winner info, the winner's cpm sets the price. With no winner, the branch
                // below sends the slot's average.
                if (myAdInfo != null && ((UnionRewardVideoAd) myAdInfo).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) myAdInfo).getAdInfo().unitId);
                    // The winner's cpm is scaled as in the win path: "1" becomes the ADX lowest
                    // cpm for its unitId, and "9.80" becomes 980.
                    double price = Double.parseDouble("1".equals(((UnionRewardVideoAd) myAdInfo).getAdInfo().cpm) ? lowestCpm + "" : ((UnionRewardVideoAd) myAdInfo).getAdInfo().cpm) * 100;
                    int reportPrice = (int) price;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification lowestCpm:" + lowestCpm + " reportPrice:" + reportPrice + " strPrice：" + price, true);
                    BiddingReportData reportData = BiddingReports.getLossReportData("noah", (UnionRewardVideoAd) myAdInfo, ((UnionRewardVideoAd) otherAdInfo));
                    // When the report data names a source, its reportCpm replaces the price, and
                    // both values are written onto the losing Noah ad's AdInfo2.
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        // For example, a reportCpm of 9.876 gives 987 after truncation, and 9.87
                        // is written back as the reportCpm string.
                        reportPrice = (int) (reportData.getReportCpm() * 100);
                        ((UnionRewardVideoAd) otherAdInfo).getAdInfo().reportCpm = (reportPrice / 100.0) + "";
                        ((UnionRewardVideoAd) otherAdInfo).getAdInfo().bidSource = reportData.getSource();
                    }
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification reportPrice:" + reportPrice);
                    String adn = "";
                    // The winner's source is mapped to the adn name as in the win path, with empty
                    // for any unlisted source.
                    if ("gdt".equals(((UnionRewardVideoAd) myAdInfo).getAdInfo().source)) {
                        adn = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) myAdInfo).getAdInfo().source)) {
                        adn = "tt";
                    } else if ("ks".equals(((UnionRewardVideoAd) myAdInfo).getAdInfo().source)) {
                        adn = "kuai";
                    }

                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice(reportPrice)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList
                            .newBuilder()
                            .add(biddingInfo)
                            .build();

                    ((RewardVideoAdWrapper) otherAdInfo).noahAd.sendNotification(false, ((UnionRewardVideoAd) otherAdInfo).getAdInfo().ecpm,
                            1, biddingInfoList);
                    AdReporter.reportThirdBiddingCompare("noah", slotId, ((UnionRewardVideoAd) myAdInfo).getAdInfo(), (UnionRewardVideoAd) otherAdInfo, "third_bidding_loss");
                } else if (myAdInfo == null && otherAdInfo != null) {
                    int price = (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification:" + price);
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName("other")
                            .setPrice(price)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList
                            .newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((RewardVideoAdWrapper) otherAdInfo).noahAd.sendNotification(false, ((UnionRewardVideoAd) otherAdInfo).getAdInfo().ecpm, 1, biddingInfoList);
                    AdReporter.reportThirdBiddingCompare("noah", slotId, null, otherAdInfo, "third_bidding_loss");
                }
            } else if (myAdInfo instanceof UnionSplashAd || otherAdInfo instanceof UnionSplashAd) {
                BLogger.d("UAD_BIDDING_LOG", "noahSplash loss");
                // The winner's ecpm is sent as the price without scaling.
                if (myAdInfo != null && ((UnionSplashAd) myAdInfo).getAdInfo() != null) {
                    String adn = "";
                    // The same source-to-adn mapping is applied to the winning splash ad.
                    if ("gdt".equals(((UnionSplashAd) myAdInfo).getAdInfo().source)) {
                        adn = "ylh";
                    } else if ("tt".equals(((UnionSplashAd) myAdInfo).getAdInfo().source)) {
                        adn = "tt";
                    } else if ("ks".equals(((UnionSplashAd) myAdInfo).getAdInfo().source)) {
                        adn = "kuai";
                    }
                    BiddingInfo biddingInfo = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice(((UnionSplashAd) myAdInfo).getAdInfo().ecpm)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList biddingInfoList = BiddingInfoList
                            .newBuilder()
                            .add(biddingInfo)
                            .build();
                    ((UnionSplashAd) otherAdInfo).getNoahSplashAd().sendNotification(false, ((UnionSplashAd) otherAdInfo).getAdInfo().ecpm,
                            1, biddingInfoList);
                    AdReporter.reportThirdBiddingCompare("noah", slotId, ((UnionSplashAd) myAdInfo).getAdInfo(), otherAdInfo, "third_bidding_loss");
                }
            } else if (myAdInfo instanceof UnionFeedAd || otherAdInfo instanceof UnionFeedAd) {
                if (myAdInfo != null && ((UnionFeedAd) myAdInfo).getAdInfo() != null) {
                    // The log line parses the raw cpm without the "1" substitution. A cpm of "1"
                    // therefore logs 100.0 while the price sent is the lowest cpm times 100. A cpm
                    // that does not parse ends in the catch before any notice.
                    BLogger.d("UAD_FEED_LOG", "noah feed sendLossNotification ecpm=" + (Double.parseDouble(((UnionFeedAd) myAdInfo).getAdInfo().cpm) * 100));
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) myAdInfo).getAdInfo().unitId);
                    // For example, "9.80" becomes 980, and "1" with a lowest cpm of 5 becomes 500.
                    double strPrice = Double.parseDouble("1".equals(((UnionFeedAd) myAdInfo).getAdInfo().cpm) ? lowestCpm + "" : ((UnionFeedAd) myAdInfo).getAdInfo().cpm) * 100;
                    int price = (int) strPrice;
                    ((UnionFeedAd) otherAdInfo).getNoahFeedAd().sendLossNotification(price, 1);
                    AdReporter.reportThirdBiddingCompare("noah", slotId, ((UnionFeedAd) myAdInfo).getAdInfo(), otherAdInfo, "third_bidding_loss");
                } else if (myAdInfo == null && otherAdInfo != null) {
                    // With no winner info, the loss notice carries the slot's average cpm times
                    // 100, truncated, with reason 1.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionFeedAd) otherAdInfo).getNoahFeedAd().sendLossNotification((int) (avgCpm * 100), 1);
                    AdReporter.reportThirdBiddingCompare("noah", slotId, null, otherAdInfo, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // A failure in any branch is logged and reported under third_bidding_loss with the
            // exception's localized message.
            BLogger.e("UAD_BIDDING_LOG", "noah sendLossNotification Exception:" + e.getMessage());
            AdReporter.reportThirdBiddingError("noah", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

}
