/*
 * Loads GDT SDK ads for each format the union layer offers, wraps them in the union ad types, and
 * sends GDT bidding win and loss notifications. A load method reports the slot, builds an SDK ad
 * object on the current activity with an anonymous listener, and starts the load; where callbacks
 * read the SDK object through a union wrapper, the wrapper gets it before the load starts. On
 * fill, most loaders build an AdInfo2 from the slot, take cpm from the SDK eCPM when wf_switch is
 * "2" and from the slot otherwise, report the fill and hand the ad to the caller. On no fill, the
 * listener moves to the next waterfall source while one remains and calls onError only after that.
 * Static state is shared across calls: gdtStarted and lastAppId gate SDK start, lastAppId also
 * feeds reward-video verification data, lastShowTime times interstitial and reward views, and
 * pendingInstallAds links first clicks on app ads to later install reports.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.BannerAdWrapper;
import com.lannevel.union.sdk.adapter.DrawVideoAdImpl;
import com.lannevel.union.sdk.adapter.InteractionAdImpl;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.RewardVideoCallback;
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFeedAdImpl;
import com.lannevel.union.sdk.adapter.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache.WaterfallOffsets;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.hz.AdPlayTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 广点通(GDT)广告的加载、展示与竞价结果上报
 */
public final class GdtAdLoader {

    /**
     * Maps an app ad's package name to the AdInfo2 recorded on its first click, so
     * reportPendingInstall can report the install once. Created lazily on the first add and null
     * before that. As a WeakHashMap it holds keys weakly, so an entry can disappear once no strong
     * reference to that package-name string remains elsewhere.
     */
    private static WeakHashMap<String, AdInfo2> pendingInstallAds;
    /**
     * Timestamp of the most recent open or show from loadInterstitialAd, loadRewardVideoAd or
     * loadFullScreenInterstitialAd. All three share it, so a close reports the time since
     * whichever of them opened last.
     */
    private static long lastShowTime = 0;

    /**
     * Set only in onStartSuccess and never cleared, so after a failed start the next initGdtSdk
     * call tries again.
     */
    private static boolean gdtStarted = false;

    /**
     * App id of the last successful SDK start, null until then. initGdtSdk compares it with the
     * new id to decide on a restart, and loadRewardVideoAd passes it to ExtraParamsUtils for the
     * verification custom data.
     */
    private static String lastAppId;

    /**
     * Handler on the main looper; showInterstitialWhenValid posts its delayed show through it, so
     * the retry runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the NativeUnifiedAD created by the latest loadInfoFlowAd or loadDrawVideoAd call; each
     * call replaces it, so it refers only to the newest of those loaders.
     */
    private static NativeUnifiedAD nativeAd;

    /**
     * Tells the winning GDT ad that it won; ad is the GDT winner and otherAd the runner-up. The
     * reward-video branch needs only ad to be a reward ad and prices the win from the runner-up,
     * or from the slot's average cpm when there is no reward runner-up. Every other branch needs
     * both objects of the same type and sends the winner's own ecpm. A pair that matches no branch
     * sends nothing. Any exception, such as a cast or parse failure, is caught and reported as a
     * third-bidding error for "third_bidding_win".
     */
    public static void reportBiddingWin(long slotId, Object ad, Object otherAd) {
        try {
            if (ad instanceof UnionRewardVideoAd) {
                if (ad == null || ((UnionRewardVideoAd) ad).getAdInfo() == null) return;
                BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) ad).getAdInfo().ecpm, true);
                double winPrice;
                if (otherAd != null && otherAd instanceof UnionRewardVideoAd) {
                    // The lowest cpm for the runner-up's unit is fetched before the check below,
                    // so getLowestCpm runs even when its value is not used; a runner-up with null
                    // AdInfo throws here and lands in the catch.
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherAd).getAdInfo().unitId);
                    // A runner-up cpm of exactly "1" is replaced by getLowestCpm for its unitId
                    // before pricing. Any other value is parsed as is, and an unparseable one
                    // throws into the catch below.
                    String gdtSecondPrice = "1".equals(((UnionRewardVideoAd) otherAd).getAdInfo().cpm)? String.valueOf(lowestCpm):((UnionRewardVideoAd) otherAd).getAdInfo().cpm;
                    // The price is scaled by 100 before it is sent. Example: runner-up cpm "3.2"
                    // gives winPrice 320.0; a runner-up cpm of "1" with lowest cpm 2 gives 200.0.
                    winPrice = Double.parseDouble(gdtSecondPrice) * 100;

                    // reportData is used without a null check, so getWinReportData must return an
                    // object; a null would throw into the catch and skip the notification.
                    BiddingReportData reportData = BiddingReports.getWinReportData("gdt", (UnionRewardVideoAd) ad, (UnionRewardVideoAd)otherAd);
                    BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + winPrice, true);
                    // A non-empty source from BiddingReports overrides the price. For example,
                    // reportCpm 8.5 gives winPrice 850.0, and the runner-up's reportCpm becomes
                    // "8.5" with bidSource set. The runner-up's AdInfo2 is changed in place.
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        winPrice = 100 * reportData.getReportCpm();
                        ((UnionRewardVideoAd) otherAd).getAdInfo().reportCpm = winPrice / 100 + "";
                        ((UnionRewardVideoAd) otherAd).getAdInfo().bidSource = reportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + winPrice, true);
                    }

                } else {
                    // With no reward runner-up, the win price is the slot's average cpm scaled by
                    // 100; an average of 2.5 gives 250.0.
                    winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                }

                // Raw Map keyed with the SDK's names: expectCostPrice carries the winner's own
                // ecpm, highestLossPrice the runner-up price.
                Map ext = new HashMap();
                ext.put("expectCostPrice", ((UnionRewardVideoAd) ad).getAdInfo().ecpm);
                // The int cast truncates toward zero, so 320.9 is sent as 320.
                ext.put("highestLossPrice", (int) winPrice);

                ((RewardVideoAdWrapper) ad).gdtAd.sendWinNotification(ext);
                // The comparison report runs only after sendWinNotification returns; an exception
                // in the notification skips it and goes to the error report instead.
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionRewardVideoAd) ad).getAdInfo(), otherAd, "third_bidding_win");
            } else if (ad instanceof UnionInteractionAd && otherAd instanceof UnionInteractionAd) {
                if (ad == null || ((UnionInteractionAd) ad).getAdInfo() == null) return;
                BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification2 ecpm=" + ((UnionInteractionAd) ad).getAdInfo().ecpm, true);

                ((InteractionAdImpl) ad).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) ad).getAdInfo().ecpm);
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionInteractionAd) ad).getAdInfo(), otherAd, "third_bidding_win");
            } else if (ad instanceof UnionSplashAd && otherAd instanceof UnionSplashAd) {
                if (ad == null || ((UnionSplashAd) ad).getAdInfo() == null) return;
                BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) ad).getAdInfo().ecpm, true);

                ((UnionSplashAd) ad).getSplashAD().sendWinNotification(((UnionSplashAd) ad).getAdInfo().ecpm);
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionSplashAd) ad).getAdInfo(), otherAd, "third_bidding_win");
            } else if (ad instanceof UnionBannerAd && otherAd instanceof UnionBannerAd) {
                if (ad == null || ((UnionBannerAd) ad).getAdInfo() == null) return;
                BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) ad).getAdInfo().ecpm, true);
                ((BannerAdWrapper) ad).gdtBannerView.sendWinNotification(((UnionBannerAd) ad).getAdInfo().ecpm);
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionBannerAd) ad).getAdInfo(), otherAd, "third_bidding_win");
            } else if (ad instanceof UnionFeedAd && otherAd instanceof UnionFeedAd) {
                if (ad == null || ((UnionFeedAd) ad).getAdInfo() == null) return;
                BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) ad).getAdInfo().ecpm, true);
                ((UnionFeedAd) ad).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) ad).getAdInfo().ecpm);
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionFeedAd) ad).getAdInfo(), otherAd, "third_bidding_win");
            } else if (ad instanceof UnionFullScreenVideoAd && otherAd instanceof UnionFullScreenVideoAd) {
                if (ad == null || ((UnionFullScreenVideoAd) ad).getAdInfo() == null) return;
                BLogger.d("UAD_FULL_LOG", "gdt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) ad).getAdInfo().ecpm, true);
                // Each full-screen loader here sets one of three SDK objects on the wrapper, and
                // they are tried in the order interstitial, feed view, splash. The interstitial
                // takes the bare ecpm, the other two a map with winPrice. If none is set, no
                // notification is sent, but the comparison is still reported.
                if (((UnionFullScreenVideoAdImpl) ad).gdtInterstitialAd != null) {
                    ((UnionFullScreenVideoAdImpl) ad).gdtInterstitialAd.sendWinNotification(((UnionFullScreenVideoAd) ad).getAdInfo().ecpm);
                } else if (((UnionFullScreenVideoAdImpl) ad).gdtFeedView != null) {
                    Map ext = new HashMap();
                    ext.put("winPrice", ((UnionFullScreenVideoAd) ad).getAdInfo().ecpm);
                    ((UnionFullScreenVideoAdImpl) ad).gdtFeedView.sendWinNotification(ext);
                } else if (((UnionFullScreenVideoAdImpl) ad).gdtSplashAd != null) {
                    Map ext = new HashMap();
                    ext.put("winPrice", ((UnionFullScreenVideoAd) ad).getAdInfo().ecpm);
                    ((UnionFullScreenVideoAdImpl) ad).gdtSplashAd.sendWinNotification(ext);
                }
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionFullScreenVideoAd) ad).getAdInfo(), otherAd, "third_bidding_win");
            }
        } catch (Exception e) {
            // Exceptions are swallowed after this report, so callers never see a failure from this
            // method.
            AdReporter.reportThirdBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Applies privacy and collection switches, then starts the SDK asynchronously; success and
     * failure arrive on the OnStartListener and are reported with status 1 or 0.
     */
    public static void initGdtSdk(final Context context, final String appId) {
        try {
            boolean isForbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();

            // Every switch follows one flag: when getAdxManager() forbids permissions,
            // install-status collection and each listed device field are turned off, otherwise on.
            // They are re-applied on each call, even when no restart follows.
            boolean allowPerm = isForbidPerm == false;
            GlobalSetting.setEnableCollectAppInstallStatus(allowPerm);
            Map<String, Boolean> statusMap = new HashMap<>();
            statusMap.put("mac_address", allowPerm);
            statusMap.put("android_id", allowPerm);
            statusMap.put("device_id", allowPerm);
            statusMap.put("hieib", allowPerm);
            statusMap.put("cell_id", allowPerm);
            statusMap.put("mipaddr", allowPerm);
            statusMap.put("wipaddr", allowPerm);
            GlobalSetting.setAgreeReadPrivacyInfo(statusMap);
            // The same status map is handed to both the privacy setting and the
            // conversion-optimization setting.
            GlobalSetting.setConvOptimizeInfo(statusMap);

            // Start runs when a non-empty id arrives before any success, or when the id differs
            // from the last started one. Example: after starting with "A", a call with "A" does
            // nothing, while a call with "B" initializes and starts again.
            if ((!TextUtils.isEmpty(appId) && !gdtStarted) || (!TextUtils.isEmpty(lastAppId) && !lastAppId.equals(appId))) {
                GDTAdSdk.initWithoutStart(context, appId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

                    @Override
                    public void onStartSuccess() {
                        // State changes only here, after the SDK confirms the start, so lastAppId
                        // always names an id that started.
                        gdtStarted = true;
                        lastAppId = appId;
                        BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + isForbidPerm, true);
                        AdReporter.reportAdInit("gdt", 1, "");
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        // A null exception message is reported as an empty string.
                        AdReporter.reportAdInit("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown synchronously, from the settings calls or initWithoutStart, are
            // reported as a failed init the same way as an asynchronous failure.
            AdReporter.reportAdInit("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 展示用户填写的开屏广告容器
     */
    public static void showSplashAd(ViewGroup container, SplashAD splashAD) {
        // A null or no longer valid ad is not shown and is reported as no-show without AdInfo2;
        // the cast on null selects the AdInfo2 overload of reportAdNoShow.
        if (splashAD == null || !splashAD.isValid()) {
            AdReporter.reportAdNoShow((AdInfo2) null, "gdt");
            return;
        }
        splashAD.showFullScreenAd(container);
    }

    /**
     * 展示用户填写的开屏广告容器
     */
    public static void showSplashAdWithCallback(ViewGroup container, SplashAD splashAd, AdInfo2 adInfo) {
        // Unlike showSplashAd, only null is rejected here, the ad is shown with showAd instead of
        // showFullScreenAd, and the no-show report carries the caller's adInfo.
        if (splashAd == null) {
            AdReporter.reportAdNoShow(adInfo, "gdt");
            return;
        }
        splashAd.showAd(container);
    }

    /**
     * 加载GDT Banner广告
     */
    public static void loadBannerAd(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener,
                                    final WaterfallCallback wtfCallback, final String requestId, final boolean isBuff) {
        // A null slot ends the call: the listener gets 60001 and the error is reported under slot
        // id 0; no waterfall step is tried.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 " + 60001, true);
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告" + " adCount = " + slot.getAdCount() + " unitId=" + slot.getUnitId());
        // The slot is reported before the view is built, so a request that fails later still has
        // its slot report.
        AdReporter.reportRealSlot(slot, "gdt");

        // The wrapper is created first so the listener closures can capture it; its gdtBannerView
        // is assigned after the view is constructed and before loadAD, and the callbacks read the
        // view through the wrapper.
        final BannerAdWrapper wrapper = new BannerAdWrapper(slot);

        UnifiedBannerView gdtView = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),slot.getUnitId(), new UnifiedBannerADListener() {

            // Null until onADReceive; click, close and exposure callbacks that arrive earlier pass
            // null to AdReporter.
            private AdInfo2 adInfo;

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败"+" msg = " + adError.getErrorMsg()+ "  code =" + adError.getErrorCode() + " hashCode:" + this.hashCode());

                // A failure moves to the next waterfall source while one remains; the caller's
                // onError is used only when there is no callback or the waterfall is exhausted.
                // The 60007 error report below is sent in both cases.
                if (wtfCallback != null && !wtfCallback.isExhausted()) {
                    wtfCallback.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(),adError.getErrorMsg());
                    }
                }

                AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode()+":"+adError.getErrorMsg());
                BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), wrapper.gdtBannerView);
                adInfo.requestTag = requestId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.source = "gdt";
                try {
                    // For wf_switch "2" the cpm comes from the SDK eCPM divided by 100 and
                    // formatted to two decimals; the replace turns a decimal comma, produced by
                    // locales that use one, into a dot. Example: eCPM 1234 gives "12.34", and in a
                    // comma locale "12,34" becomes "12.34". Other switches copy the slot's cpm. An
                    // exception here is only logged and the fill continues.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = wrapper.gdtBannerView.getECPM();
                        adInfo.ecpmLevel = wrapper.gdtBannerView.getECPMLevel();
                        String cpm = String.format("%.2f", wrapper.gdtBannerView.getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",", ".");
                        BLogger.e("UAD_BANNER_LOG", "gdt bd cpm=" +cpm+ " unitId=" + slot.getUnitId());
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e){
                    BLogger.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                // fetchDuration is the time since the slot's fetch started and is carried only by
                // the fill report; it is zeroed right after, so the show report and later events
                // on the same AdInfo2 send 0.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0L;
                // The show report is sent at fill time only when isBuff is false; the fill report
                // goes out either way.
                if (!isBuff) {
                    AdReporter.reportAdShow(adInfo);
                }
                // With no listener the wrapper never receives its AdInfo2 and the loaded ad is
                // handed to no one.
                if (listener != null) {
                    wrapper.setAdInfo(adInfo);
                    List<UnionBannerAd> tmpAdList = new ArrayList<>();
                    tmpAdList.add(wrapper);
                    listener.onLoad(tmpAdList);
                    BLogger.d("UAD_BANNER_LOG", "请求GDT banner广告成功"+" cpm="+ wrapper.getAdInfo().cpm + " unitId=" + wrapper.getAdInfo().unitId + " wf_switch=" + wrapper.getAdInfo().wfSwitch);
                }
            }

            @Override
            public void onADClicked() {
                AdReporter.reportAdClick(adInfo);
                if(wrapper != null && wrapper.getInteractionListener() != null)
                    wrapper.getInteractionListener().onAdClick();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                AdReporter.reportAdClose(adInfo);
                if(wrapper != null && wrapper.getInteractionListener() != null)
                    wrapper.getInteractionListener().onAdClose();
            }

            @Override
            public void onADExposure() {
                // Exposure forwards onAdShow when a listener is set, reports the impression and
                // calls preloadBannerWf for the slot.
                if(wrapper != null && wrapper.getInteractionListener() != null)
                    wrapper.getInteractionListener().onAdShow();
                AdReporter.reportAdImpress(adInfo);
                UnionAdCacheManager.getInstance().preloadBannerWf(slot);
            }
        });

        // Assigned before loadAD so every callback, including onADReceive reading getECPM through
        // the wrapper, finds the view; the refresh setting is also applied before the load starts.
        wrapper.gdtBannerView = gdtView;
        gdtView.setRefresh(0);
        gdtView.loadAD();
    }

    /**
     * 加载GDT信息流广告
     */
    public static void loadInfoFlowAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                      final WaterfallCallback wtfCallback, final String requestId) {
        // A null slot notifies the listener with 60001 and reports under slot id 0; no waterfall
        // step is tried.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT信息流广告错误 " + 60001, true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告" + " adCount = " + slot.getAdCount());
        if (slot.getExpressViewWidth() != 0) {
            slot.getExpressViewWidth();
        }
        AdReporter.reportRealSlot(slot, "gdt");

        // Replaces the static nativeAd; a later loadDrawVideoAd or loadInfoFlowAd call overwrites
        // it again.
        nativeAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_FEED_LOG_DWF", slot.getSlotId()+ " gdt onNoAD:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                // Failed unit ids are recorded with WaterfallOffsets before choosing between the
                // next source and onError.
                WaterfallOffsets.collectFeedErrorUnitIds(slot, adError.getErrorCode(), adError.getErrorMsg(), "gdt");

                if (wtfCallback != null && !wtfCallback.isExhausted()) {
                    wtfCallback.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode()+":"+adError.getErrorMsg());
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty result goes straight to listener.onError with -1 and is reported as
                // 60008; unlike a no-ad error it does not try the next waterfall source.
                if(list == null || list.size() == 0){
                    if (listener != null) {
                        listener.onError(-1, "请求GDT信息流广告无返回数据");
                    }

                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");

                    return;
                }
                BLogger.d("GDTHelper", "list.size()" +list.size());
                List<UnionFeedAd> tmpAdList = new ArrayList<>();
                // Each returned item gets its own AdInfo2 and UnionFeedAdImpl; this loader copies
                // no cpm, wf_switch, wf_sort or valid time from the slot.
                for(int i = 0; i < list.size(); i++){
                    final AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.requestTag = requestId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.retryCount = slot.getRty_cn();

                    UnionFeedAdImpl nativeFeedAd = new UnionFeedAdImpl(list.get(i), adInfo);

                    // Without a listener every item is still built and reported as filled, but the
                    // list is dropped.
                    if (listener != null) {
                        tmpAdList.add(nativeFeedAd);
                    }

                    AdReporter.reportAdFill(adInfo);
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + nativeFeedAd.toString());
                }

                if (listener != null) {
                    listener.onLoad(tmpAdList);
                }
            }
        });
        // The number requested is the slot's ad count, so several items can come back in one
        // onADLoaded.
        nativeAd.loadData(slot.getAdCount());
    }

    /**
     * 加载GDT 信息流广告
     */
    public static void loadFeedExpressAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                          final WaterfallCallback wtfCallback, final String requestId, final boolean isBuff) {
        // A null slot notifies the listener with 60001 and reports under slot id 0; no waterfall
        // step is tried.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 " + 60001, true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告" + " adCount = " + slot.getAdCount());
        // A slot width of 0 defaults to 300.
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? 300: slot.getExpressViewWidth();
        AdReporter.reportRealSlot(slot, "gdt");

        // Global AdConstant flags override the slot sizes with the SDK's full-width and
        // auto-height constants. Example: width 0, height 250 and both flags off give ADSize(300,
        // 250); height has no default, so a height of 0 stays 0 unless auto height is on.
        int adWidth = AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) expressViewWidth;
        int adHeight = AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : (int) slot.getExpressViewHeight();
        ADSize adSize = new ADSize(adWidth, adHeight);
        NativeExpressAD expressAD = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize, slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {

            // Listener-wide fields shared by all callbacks. onADLoaded overwrites feedAd and
            // adInfo for each item, so when more than one view arrives, the render, exposure,
            // click and close callbacks all act on the last one.
            private UnionFeedAdImpl feedAd;
            private AdInfo2 adInfo;
            // Limits the download-start report and pending-install registration to the first
            // click.
            private boolean clicked;

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode());

                // Failed unit ids are recorded with WaterfallOffsets, as in loadInfoFlowAd.
                WaterfallOffsets.collectFeedErrorUnitIds(slot, adError.getErrorCode(), adError.getErrorMsg(), "gdt");
                if (wtfCallback != null && !wtfCallback.isExhausted()) {
                    wtfCallback.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                // Buffered loads skip the 60007 error report; the waterfall step above runs either
                // way.
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                // Render success refreshes the AdInfo2 from the rendered view and re-applies the
                // slot fields; it relies on onADLoaded having set adInfo and feedAd first. The
                // bidding cpm is re-derived the same way as on load.
                adInfo = AdInfo2.update(adInfo, view);
                adInfo.requestTag = requestId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                        adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                        String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e){
                    BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // The interaction listener is optional; source is set to "gdt" before the show and
                // impression reports so both carry it.
                if (this.feedAd != null && this.feedAd.getInteractionListener() != null) {
                    this.feedAd.getInteractionListener().onAdShow(adView);
                }

                if (adInfo != null) {
                    adInfo.source = "gdt";
                }
                // As at fill, the show report is skipped for buffered loads, but the impression
                // and the feed waterfall preload run regardless.
                if (!isBuff) {
                    AdReporter.reportAdShow(adInfo);
                }
                AdReporter.reportAdImpress(adInfo);
                UnionAdCacheManager.getInstance().preloadFeedWf(slot);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdClick(nativeExpressADView);
                }

                AdReporter.reportAdClick(adInfo);
                // Download start and pending-install tracking happen once per listener, on the
                // first click of an app ad only.
                if (adInfo != null && adInfo.isApp && !clicked) {
                    AdReporter.reportAdDownloadStart(adInfo);
                    GdtAdLoader.addPendingInstallAd(adInfo.packageName, adInfo);
                    clicked = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                // Closing dismisses any feed dialog and reports a dislike selection (1, empty
                // text, true) to the wrapper's dislike callback when one is set.
                FeedDialogUtils.dismissFeedDialog();

                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                    feedAd.getDislikeCallback().onSelected(1, "", true);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty list is treated like a no-ad error: the next waterfall source is tried
                // while one remains, otherwise the listener gets -1. It is reported as 60008 in
                // either case.
                if (list == null || list.size() == 0) {
                    if (wtfCallback != null && !wtfCallback.isExhausted()) {
                        wtfCallback.loadNext("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                        }
                    }

                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                    return;
                }

                BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());
                List<UnionFeedAd> tmpAdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // These assign the shared listener fields, not locals, so each iteration
                    // replaces what the previous item left there.
                    feedAd = new UnionFeedAdImpl(list.get(i));
                    adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), list.get(i), false);
                    adInfo.requestTag = requestId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // Same bidding derivation as in onRenderSuccess: eCPM divided by 100, two
                        // decimals, comma turned into a dot; other switches copy the slot cpm.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                            adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                            String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                            adInfo.cpm = cpm.replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e){
                        BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.retryCount = slot.getRty_cn();

                    // With no listener the AdInfo2 is not attached to the wrapper, though the fill
                    // is still reported.
                    if (listener != null) {
                        feedAd.setAdInfo(adInfo);
                        tmpAdList.add(feedAd);
                    }

                    AdReporter.reportAdFill(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());
                }


                if (listener != null) {
                    listener.onLoad(tmpAdList);
                }
            }
        });

        // Video settings are applied before loadAD so they take effect for this request, which
        // asks for a single ad with muted auto-play.
        expressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        expressAD.loadAD(1);
    }

    /**
     * 加载GDT插屏广告
     */
    public static void loadInterstitialAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final WaterfallCallback wtfCallback, final String requestId, final boolean isBuff) {
        // A null slot notifies the listener with 60001; the error report under slot id 0 is sent
        // only when isBuff is false.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            if (isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            }

            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 " + 60001);
            return;
        }

        AdReporter.reportRealSlot(slot, "gdt");
        // The union wrapper is built before the SDK object so the listener can capture it;
        // setUnifiedInterstitialAD below links them before loadAD, and onRenderSuccess reads the
        // SDK ad back through the wrapper.
        final UnionInteractionAd interactionAd = new InteractionAdImpl("gdt");
        final UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            boolean loaded = false;
            private boolean clicked;

            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // Any exception while reporting or dispatching is swallowed, so a throwing
                // listener.onError does not escape the SDK callback.
                try {
                    BLogger.e("UAD_LOG", "请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isBuff + " unitId=" + slot.getUnitId());
                    // Buffered loads skip the 60007 error report; the waterfall step below runs
                    // either way.
                    if (isBuff) {
                        new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                    } else {
                        AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                    
                    if (wtfCallback != null && !wtfCallback.isExhausted()) {
                        wtfCallback.loadNext("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onADOpened() {
                // Records the open time in the shared lastShowTime that onADClosed measures
                // against.
                lastShowTime = System.currentTimeMillis();
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADExposure() {
                // The impression uses the wrapper's AdInfo2, which exists only after
                // onRenderSuccess; an exposure before render reports null.
                AdReporter.reportAdImpress(interactionAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdClick(null);
                }

                AdReporter.reportAdClick(interactionAd.getAdInfo());
                // First click on an app ad only: reports download start and registers the package
                // for install tracking.
                if (interactionAd.getAdInfo() != null && interactionAd.getAdInfo().isApp && !clicked) {
                    AdReporter.reportAdDownloadStart(interactionAd.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // Close forwards onAdClose, reports viewing time since lastShowTime, reports the
                // close and calls preloadInteractionAdWf for the slot; an exception anywhere in
                // this chain is swallowed and stops the remaining steps.
                try {
                    if (interactionAd.getInteractionListener() != null) {
                        interactionAd.getInteractionListener().onAdClose();
                    }

                    AdReporter.reportAdTimeover(interactionAd.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    AdReporter.reportAdClose(interactionAd.getAdInfo());
                    UnionAdCacheManager.getInstance().preloadInteractionAdWf(slot);
                } catch (Exception e){}

            }

            // For this loader, the fill, the show report and onLoad happen on render success
            // rather than in onADReceive. An ad that fails to render goes to the next waterfall
            // source, or to listener.onError when none is left.
            @Override
            public void onRenderSuccess() {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                // The SDK ad is read back from the wrapper, which received it before loadAD was
                // called.
                AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), interactionAd.getUnifiedInterstitialAD(), false);
                adInfo.requestTag = requestId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.screenType = slot.getScreenType();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                try {
                    // cpm is built in a local and assigned last, so an exception from the eCPM
                    // calls leaves adInfo.cpm as AdInfo2.create set it.
                    String cpm = null;
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = interactionAd.getUnifiedInterstitialAD().getECPM();
                        adInfo.ecpmLevel = interactionAd.getUnifiedInterstitialAD().getECPMLevel();
                        cpm = String.format("%.2f", interactionAd.getUnifiedInterstitialAD().getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception ignored) {}
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.retryCount = slot.getRty_cn();
                // fetchDuration travels only with the fill report and is zeroed before the show
                // report.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                interactionAd.setAdInfo(adInfo);

                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0;
                if (!isBuff) {
                    AdReporter.reportAdShow(adInfo);
                }

                // onLoad receives a one-item list holding the wrapper, which already carries this
                // AdInfo2.
                if (listener != null) {
                    List<UnionInteractionAd> tmpAdList = new ArrayList<>();
                    tmpAdList.add(interactionAd);
                    listener.onLoad(tmpAdList);
                }

                BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");
            }

            @Override
            public void onRenderFail() {
                // Render failure tells the wrapper's interaction listener, then moves to the next
                // waterfall source or reports -1 to the listener; no error report is sent from
                // here.
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onRenderFail(null, "", 0);
                }
                if (wtfCallback != null && !wtfCallback.isExhausted()) {
                    wtfCallback.loadNext("gdt");
                } else if (listener != null) {
                    listener.onError(-1, "请求GDT插屏1.0广告渲染失败");
                }
            }
        });

        interactionAd.setUnifiedInterstitialAD(unifiedInterstitialAD);
        // Muted auto-play is turned off for this ad before loading.
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        unifiedInterstitialAD.loadAD();
    }

    /**
     * 加载GDT Splash广告
     */
    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback wtfCallback, final String requestId, final long timeOutMs, final boolean isBuff) {

        // The listener reads only the clone (finalSlot). A null slot throws inside the try, the
        // exception is ignored and cloneSlot stays null, which takes the 60001 error path below.
        UnionAdSlot cloneSlot = null;
        try{
            cloneSlot = slot.clone();
        } catch (Exception ignored) {}

        if (cloneSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            AdReporter.reportAdErrorBySlotId(cloneSlot == null? 0 : cloneSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT开屏广告错误 " + 60001, true);
            return;
        }
        AdReporter.reportRealSlot(cloneSlot, "gdt");
        BLogger.d("UAD_LOG", "请求GDT开屏广告" + " unitId=" + cloneSlot.getUnitId() + " timeout=" + timeOutMs);

        final UnionAdSlot finalSlot = cloneSlot;
        final UnionSplashAd splashAd = new SplashAdWrapper("gdt");
        // timeOutMs is narrowed to int for the SDK constructor, so it must fit in an int.
        SplashAD splashAD = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), cloneSlot.getUnitId(), new SplashADZoomOutListener() {
                    private long showTime;
                    private boolean clicked;

                    {
                        showTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onADDismissed() {
                        // Dismissal is reported as a skip and forwarded as onAdTimeOver; no close
                        // report is sent from this listener.
                        AdReporter.reportAdSkip(splashAd.getAdInfo());
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdTimeOver();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Buffered loads skip the 60007 error report; the waterfall step below
                        // runs either way.
                        if (isBuff) {
                            new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                        } else {
                            AdReporter.reportAdErrorWithSlot(finalSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        }
                        BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);

                        if (wtfCallback != null && !wtfCallback.isExhausted()) {
                            wtfCallback.loadNext("gdt");
                        } else {
                            if (listener != null) {
                                listener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onADPresent() {
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdShow(null);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdClick(null);
                        }

                        AdReporter.reportAdClick(splashAd.getAdInfo());
                        if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !clicked) {
                            AdReporter.reportAdDownloadStart(splashAd.getAdInfo());
                            GdtAdLoader.addPendingInstallAd(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADTick(long l) {

                    }

                    @Override
                    public void onADExposure() {
                        AdReporter.reportAdImpress(splashAd.getAdInfo());
                    }

                    @Override
                    public void onADLoaded(long l) {
                        // The SplashAD is read back from the wrapper, where setSplashAd placed it
                        // before fetchAdOnly.
                        AdInfo2 adInfo = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), splashAd.getSplashAD());
                        adInfo.requestTag = requestId;
                        try {
                            String cpm = null;
                            if ("2".equals(finalSlot.getWf_switch())) {
                                adInfo.ecpm = splashAd.getSplashAD().getECPM();
                                adInfo.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                                cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100f);
                                cpm = cpm.replace(",", ".");
                            } else {
                                cpm = finalSlot.getCpm();
                            }
                            adInfo.cpm = cpm;
                        } catch (Exception ignored){}
                        adInfo.wfSort = finalSlot.getWf_sort();
                        adInfo.wfSwitch = finalSlot.getWf_switch();
                        adInfo.appInfo = finalSlot.getAppInfo();
                        adInfo.webInfo = finalSlot.getWebInfo();
                        // unitId is overwritten from the slot after create; the valid time and
                        // fetch duration are copied too, and fetchDuration is zeroed after the
                        // fill report.
                        adInfo.unitId = finalSlot.getUnitId();
                        adInfo.validTime = finalSlot.getValid_time();
                        adInfo.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                        splashAd.setAdInfo(adInfo);

                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;

                        // The listener gets the wrapper once its AdInfo2 is set and the fill is
                        // reported; unlike loadFullScreenSplashAd, no show report is sent here.
                        if (listener != null) {
                            listener.onLoad(splashAd);
                        }
                        if ("2".equals(adInfo.wfSwitch)) {
                            BLogger.d("UAD_LOG", "请求GDT bidding开屏广告成功" + " cpm="+ adInfo.cpm);
                        } else {
                            BLogger.d("UAD_LOG", "请求GDT开屏广告成功" + " cpm="+ adInfo.cpm);
                        }
                    }

                    // Zoom-out support is asked of the caller's listener on each query; with no
                    // listener it is off.
                    @Override
                    public boolean isSupportZoomOut() {
                        if (listener != null) {
                            return listener.isSupportZoomOut();
                        }
                        return false;
                    }

                    @Override
                    public void onZoomOut() {
                        BLogger.d("UAD_LOG", "onZoomOut");
                        if (listener != null) {
                            listener.onZoomOut();
                        }
                    }

                    @Override
                    public void onZoomOutPlayFinish() {
                    }
                },
                (int) timeOutMs);
        // The wrapper must hold the SplashAD before fetching, because onADLoaded reads it from
        // there. fetchAdOnly loads without showing; showSplashAd and showSplashAdWithCallback in
        // this class take a SplashAD and display it.
        splashAd.setSplashAd(splashAD);
        splashAD.fetchAdOnly();
    }

    /**
     * 加载GDT Draw广告
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final WaterfallCallback callback, final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                       final String requestId, final boolean isBuff) {

        // Parameter order differs from the other loaders: the waterfall callback comes before the
        // listener. A null slot reports 60001 under slot id 0.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT draw广告错误 " + 60001, true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT draw广告" + " adCount = " + slot.getAdCount());
        AdReporter.reportRealSlot(slot, "gdt");


        // Reuses the static nativeAd field, replacing any loader created by loadInfoFlowAd.
        nativeAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Unlike loadInfoFlowAd, no WaterfallOffsets record is made here; the next source
                // is tried while the waterfall has one.
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty list follows the waterfall like a no-ad error; the 60008 report is
                // skipped for buffered loads.
                if(list == null || list.size() == 0){
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求GDT draw广告无返回数据");
                        }
                    }

                    if (!isBuff) {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "gdt", 60008, "");
                    }

                    BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");

                    return;
                }
                BLogger.d("GDTHelper", "list.size()" +list.size());
                List<UnionDrawVideoAd> tmpAdList = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    final AdInfo2 adInfo = AdInfo2.createDraw(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.requestTag = requestId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.screenType = slot.getScreenType();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    // Draw ads always take the slot's cpm; this loader reads no SDK eCPM.
                    adInfo.cpm = slot.getCpm();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    // fetchDuration is set per item, carried by that item's fill report and then
                    // zeroed.
                    adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    DrawVideoAdImpl nativeFeedAd = new DrawVideoAdImpl(list.get(i), adInfo, slot.getScene(), slot);
                    // Items are added whether or not a listener exists; onLoad is called once with
                    // all of them.
                    tmpAdList.add(nativeFeedAd);

                    AdReporter.reportAdFill(adInfo);
                    adInfo.fetchDuration = 0;
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + nativeFeedAd.toString());
                }

                if (listener != null) {
                    listener.onLoad(tmpAdList);
                }
            }
        });
        nativeAd.loadData(slot.getAdCount());
    }

    /**
     * 加载GDT 全屏信息流广告
     */
    public static void loadFullScreenInfoFlowAd(final UnionAdSlot slot, final AdRequestConfig requestConfig) {

        // A null requestConfig ends the call with no report at all, since both listeners live on
        // it.
        if (requestConfig == null) {
            return;
        }

        // A null slot notifies fullScreenListener with 60001; the error report under slot id 0 is
        // sent only when not preloading.
        if (slot == null) {
            if (requestConfig.fullScreenListener != null) {
                requestConfig.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
            }
            if (requestConfig.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏信息流广告错误 " + 60001, true);
            return;
        }
        // Unlike the loaders that call reportRealSlot, this report receives the preload flag.
        AdReporter.reportAdSlot(slot, "gdt",requestConfig.isPreload);
        // One wrapper per request; its gdtFeedView is set only once onADLoaded returns a view, so
        // a bidding call before then finds no SDK object on it.
        final UnionFullScreenVideoAdImpl fullScreenAd = new UnionFullScreenVideoAdImpl(null, "gdt");
        float expressViewWidth;
        // A slot width of 0 defaults to the screen width in dp, not the 300 used by
        // loadFeedExpressAd.
        if (slot.getExpressViewWidth() == 0) {
            expressViewWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            expressViewWidth = slot.getExpressViewWidth();
        }

        int adWidth = AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) expressViewWidth;
        int adHeight = AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : (int) slot.getExpressViewHeight();
        BLogger.d("UAD_FEED_LOG", "请求gdt信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + expressViewWidth);
        ADSize adSize = new ADSize(adWidth, adHeight);
        NativeExpressAD expressAD = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize,
                slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {

            private boolean clicked;

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (requestConfig == null) {
                    return;
                }

                if (list == null || list.size() == 0) {
                    // requestConfig.adInfo, when present, gets the error first; if its onError
                    // returns false, the next waterfall source is loaded. Without it,
                    // fullScreenListener gets the error. The 60008 report is sent in both cases.
                    if (requestConfig.adInfo != null) {
                        if (!requestConfig.adInfo.onError(-1, "请求GDT模板信息流广告无返回数据")) {
                            requestConfig.adInfo.loadNext("gdt");
                        }
                    } else {
                        if (requestConfig.fullScreenListener != null) {
                            requestConfig.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                        }
                    }

                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                    return;
                }

                // Only the first returned view is used, even if more arrive.
                final AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), list.get(0), true);
                // requestTag comes from requestConfig.slotId rather than a separate request id.
                adInfo.requestTag = requestConfig.slotId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    String cpm = null;
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = list.get(0).getECPM();
                        adInfo.ecpmLevel = list.get(0).getECPMLevel();
                        cpm = String.format("%.2f", list.get(0).getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {

                }
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                // All three full-screen loaders set biddingFlag to "1".
                adInfo.biddingFlag = "1";
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                fullScreenAd.setAdInfo(adInfo);

                // The view is attached before the duplicate check, which compares it with ads
                // already cached for the slot.
                fullScreenAd.gdtFeedView = list.get(0);
                boolean sameBuffPos = UnionAdCacheSelector.isFullScreenAdCached(slot.getSlotId(), fullScreenAd.gdtFeedView);
                // A preload whose material matches one already cached is reported as a same fill,
                // routed as error 60007 and dropped without a fill report; non-preload requests
                // continue even when it matches.
                if (requestConfig.isPreload && sameBuffPos) {
                    BLogger.d("UAD_FEED_LOG", "请求GDT信息流视频广告成功、存在相同的物料，不做缓存");
                    AdReporter.reportAdFillSame(adInfo);

                    if (requestConfig.adInfo != null) {
                        if (!requestConfig.adInfo.onError(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存")) {
                            requestConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0;
                // Only non-preload requests report a show at fill.
                if (!requestConfig.isPreload ) {
                    AdReporter.reportAdShow(adInfo);
                }

                BLogger.d("UAD_FEED_LOG", "请求gdt信息流视频广告成功:" + adInfo.cpm);
                // A preload with requestConfig.adInfo hands the wrapper to it; any other case,
                // including a preload without adInfo, goes to fullScreenListener.
                if (requestConfig.adInfo != null && requestConfig.isPreload) {
                    requestConfig.adInfo.onLoad(fullScreenAd);
                } else {
                    if (requestConfig.fullScreenListener != null) {
                        requestConfig.fullScreenListener.onLoad(fullScreenAd);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderFail");
                // Render results are forwarded only when the wrapper has a renderListener;
                // otherwise they are only logged.
                if (fullScreenAd.renderListener != null) {
                    fullScreenAd.renderListener.onRenderFail("gdt onRenderFail");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                if (fullScreenAd.renderListener != null) {
                    fullScreenAd.renderListener.onRenderSuccess();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // showTime is recorded on the wrapper at exposure, and source is set to "gdt"
                // before the reports.
                fullScreenAd.showTime = System.currentTimeMillis();
                if (fullScreenAd.getAdInfo() != null) {
                    fullScreenAd.getAdInfo().source = "gdt";
                }
                // For non-preload requests the show is reported here as well as at fill.
                if (!requestConfig.isPreload) {
                    AdReporter.reportAdShow(fullScreenAd.getAdInfo());
                }
                AdReporter.reportAdImpress(fullScreenAd.getAdInfo());
                if (fullScreenAd.getAdInfo() != null) {
                    // The package of the exposed ad is passed to AdPlayTracker when AdInfo2
                    // exists.
                    AdPlayTracker.trackPackage(fullScreenAd.getAdInfo().packageName);
                }

                if (fullScreenAd != null && fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }

                AdReporter.reportAdClick(fullScreenAd.getAdInfo());
                // First click on an app ad only: download start is reported and the package joins
                // the pending-install map.
                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().isApp && !clicked) {
                    AdReporter.reportAdDownloadStart(fullScreenAd.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                // Closing only dismisses any feed dialog; the wrapper's listeners are not
                // notified.
                FeedDialogUtils.dismissFeedDialog();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADLeftApplication");

            }

            @Override
            public void onNoAD(AdError adError) {

                try {
                    // The log's final flag is the inverse of the preload flag, and the 60007
                    // report is sent only when not preloading.
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg"+ adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + requestConfig.isPreload, !requestConfig.isPreload);
                    if (!requestConfig.isPreload) {
                        AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    // Error routing matches the empty-list case in onADLoaded; any exception here
                    // is swallowed.
                    if (requestConfig.adInfo != null) {
                        if (!requestConfig.adInfo.onError(adError.getErrorCode(), adError.getErrorMsg())) {
                            requestConfig.adInfo.loadNext("gdt");
                        }
                    } else {
                        if (requestConfig.fullScreenListener != null) {
                            requestConfig.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception e) {}

            }
        });

        expressAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        expressAD.loadAD(1);
    }

    /**
     * Shows the interstitial full screen on activity with no validity check; a null ad is reported
     * as no-show without AdInfo2.
     */
    public static void showInterstitialFullScreen(UnifiedInterstitialAD gdtAdInfo, Activity activity) {
        if (gdtAdInfo == null) {
            AdReporter.reportAdNoShow((AdInfo2) null, "gdt");
            return;
        }
        gdtAdInfo.showFullScreenAD(activity);
    }
    /**
     * 插屏展示，广告未就绪时延迟一秒后再展示
     */
    public static void showInterstitialWhenValid(final UnifiedInterstitialAD gdtAdInfo, AdInfo2 adInfo, final Activity activity) {
        // A ready ad is shown at once. Otherwise one retry is posted on the main handler 1000 ms
        // later; it calls show without checking validity again, and any exception it throws is
        // ignored. The posted task keeps the ad and activity referenced until it runs.
        if (gdtAdInfo == null) {
            AdReporter.reportAdNoShow(adInfo, "gdt");
            return;
        }
        if (gdtAdInfo.isValid()) {
            BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
            gdtAdInfo.show(activity);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                        gdtAdInfo.show(activity);
                    } catch (Exception e) {}
                }
            }, 1000);
        }
    }

    /**
     * 激励视频展示
     */
    public static void showRewardVideo(RewardVideoAD rewardVideoAD, AdInfo2 adIno2) {
        // showAD is called first and validity is checked afterwards; when the ad then reports
        // invalid, an ad_no_show event with validity, eCPM and network name is sent through
        // ReportHandler. A null ad is reported as no-show with the caller's AdInfo2.
        if(rewardVideoAD != null){
            BLogger.d("UAD_LOG", "rewardVideoAD.showAD()");
            rewardVideoAD.showAD();
            if (rewardVideoAD == null || !rewardVideoAD.isValid()) {
                Map<String, String> properties = new HashMap<>();
                properties.put("source", "gdt");
                properties.put("isValid", rewardVideoAD.isValid() + "");
                properties.put("ecpm", rewardVideoAD.getECPM() + "");
                properties.put("adNetWorkName", rewardVideoAD.getAdNetWorkName() + "");

                ReportHandler.onEvent("ad_no_show", properties);
            }

        } else {
            BLogger.e("UAD_LOG", "noShowRewardVideoAd2");
            AdReporter.reportAdNoShow(adIno2, "gdt");
        }
    }

    /**
     * Empty package names and null infos are ignored. A second add for the same package replaces
     * the earlier AdInfo2, so the install is credited to the most recent registration.
     */
    public static void addPendingInstallAd(String installPkgName, AdInfo2 adInfo2) {
        if (TextUtils.isEmpty(installPkgName) || adInfo2 == null) {
            return;
        }

        if (pendingInstallAds == null) {
            pendingInstallAds = new WeakHashMap<>();
        }

        BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + installPkgName);
        pendingInstallAds.put(installPkgName, adInfo2);
    }

    /**
     * Reports an install at most once per recorded package, since remove takes the entry out.
     * Example: after addPendingInstallAd("p", info), the first call with "p" reports and returns
     * true, the next returns false. An empty or never-created map returns false at once.
     */
    public static boolean reportPendingInstall(String installPkgName) {
        if (pendingInstallAds == null || pendingInstallAds.size() == 0) return false;

        AdInfo2 adInfo2 = pendingInstallAds.remove(installPkgName);
        if (adInfo2 != null) {
            BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + installPkgName);

            AdReporter.reportAdInstalled(adInfo2);
            return true;
        }
        return false;
    }

    /**
     * Tells the losing GDT ad, otherAd, that it lost to ad. A branch matches when either object
     * has the type, and otherAd is then cast to the GDT wrapper of that type. Most branches send
     * the winner's cpm scaled by 100, with "1" replaced by the unit's lowest cpm, or the slot's
     * average cpm when there is no winner. Exceptions are logged and reported as a third-bidding
     * error for "third_bidding_loss".
     */
    public static void reportBiddingLoss(long slotId, Object ad, Object otherAd) {
        try {
            if (ad instanceof UnionRewardVideoAd || otherAd instanceof UnionRewardVideoAd) {
                if (ad == null || ((UnionRewardVideoAd) ad).getAdInfo() == null) {
                    // With no winner at all, the average cpm stands in: an average of 1.5 is sent
                    // as 150 with reason 1 and an empty adn id. A winner whose AdInfo2 is null
                    // sends nothing.
                    if (ad == null && otherAd != null) {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + avgCpm, true);
                        ((RewardVideoAdWrapper) otherAd).gdtAd.sendLossNotification((int) (avgCpm * 100.0), 1, "");
                        AdReporter.reportThirdBiddingCompare("gdt", slotId, null, otherAd, "third_bidding_loss");
                    }
                } else {
                    // The log parses the winner's raw cpm, so a non-numeric cpm throws here,
                    // before any notification, into the catch.
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(((UnionRewardVideoAd) ad).getAdInfo().cpm) * 100, true);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) ad).getAdInfo().unitId);
                    // Example: winner cpm "4.25" gives 425.0; cpm "1" with lowest cpm 3 gives
                    // 300.0.
                    String gdtPrice = "1".equals(((UnionRewardVideoAd) ad).getAdInfo().cpm)? String.valueOf(lowestCpm):((UnionRewardVideoAd) ad).getAdInfo().cpm;
                    double curve = Double.parseDouble(gdtPrice) * 100;

                    // A non-empty BiddingReports source overrides the winner's price. For example,
                    // reportCpm 6 gives 600 and the loser's reportCpm becomes "6.0".
                    BiddingReportData reportData = BiddingReports.getLossReportData("gdt", (UnionRewardVideoAd) ad, (UnionRewardVideoAd)otherAd);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        curve = 100 * reportData.getReportCpm();
                        ((UnionRewardVideoAd) otherAd).getAdInfo().reportCpm = curve / 100 + "";
                        ((UnionRewardVideoAd) otherAd).getAdInfo().bidSource = reportData.getSource();
                    }

                    // Reward losses use the map form: winPrice truncated to int, lossReason 1, and
                    // adnId 1 when the winner's source is gdt, 2 otherwise, both as Integer.
                    Map ext = new HashMap();
                    ext.put("winPrice", (int) curve);
                    ext.put("lossReason", 1);
                    ext.put("adnId", "gdt".equals(((UnionRewardVideoAd) ad).getAdInfo().source)? Integer.valueOf(1) : Integer.valueOf(2));
                    ((RewardVideoAdWrapper) otherAd).gdtAd.sendLossNotification(ext);
                    AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionRewardVideoAd) ad).getAdInfo(), (UnionRewardVideoAd) otherAd, "third_bidding_loss");
                }
            } else if (ad instanceof UnionInteractionAd || otherAd instanceof UnionInteractionAd) {
                // Interstitial losses use the three-argument form, with the adn id as the string
                // "1" for a gdt winner and "2" otherwise; the no-winner fallback is the same as
                // for reward.
                if (ad == null || ((UnionInteractionAd) ad).getAdInfo() == null) {
                    if (ad == null && otherAd != null) {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + avgCpm, true);
                        ((UnionInteractionAd)otherAd).getUnifiedInterstitialAD().sendLossNotification((int) (avgCpm * 100.0), 1, "");
                        AdReporter.reportThirdBiddingCompare("gdt", slotId, null, otherAd, "third_bidding_loss");
                    }
                } else {
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" + Double.parseDouble(((UnionInteractionAd) ad).getAdInfo().cpm) * 100, true);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) ad).getAdInfo().unitId);
                    String gdtPrice = "1".equals(((UnionInteractionAd) ad).getAdInfo().cpm)? String.valueOf(lowestCpm):((UnionInteractionAd) ad).getAdInfo().cpm;
                    double curve = Double.parseDouble(gdtPrice) * 100;
                    ((UnionInteractionAd)otherAd).getUnifiedInterstitialAD().sendLossNotification((int) curve, 1,
                            "gdt".equals(((UnionInteractionAd) ad).getAdInfo().source)? "1" : "2");
                    AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionInteractionAd) ad).getAdInfo(), otherAd, "third_bidding_loss");
                }
            } else if (ad instanceof UnionSplashAd || otherAd instanceof UnionSplashAd) {
                // Splash has no null guard, so a null ad or missing AdInfo2 throws into the catch,
                // and the cpm "1" is not substituted. adnId is 1 only when the winner is gdt and
                // its cpm is strictly above the loser's. Example: gdt winner "5.0" over loser
                // "3.0" sends winPrice 500 and adnId 1; equal cpm gives 2.
                Map<String, Object> params = new HashMap<>();
                double curve = Double.parseDouble(((UnionSplashAd) ad).getAdInfo().cpm) * 100;
                params.put("lossReason", 1);
                params.put("winPrice", (int) curve);
                params.put("adnId", "gdt".equals(((UnionSplashAd) ad).getAdInfo().source) && Double.parseDouble(((UnionSplashAd) ad).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) otherAd).getAdInfo().cpm)? Integer.valueOf(1): Integer.valueOf(2));
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + curve, true);
                ((UnionSplashAd)otherAd).getSplashAD().sendLossNotification(params);
                AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionSplashAd) ad).getAdInfo(), (UnionSplashAd) otherAd, "third_bidding_loss");
            } else if (ad instanceof UnionBannerAd || otherAd instanceof UnionBannerAd) {
                // Banner losses follow the interstitial pattern, including the average-cpm
                // fallback, and notify the loser's gdtBannerView.
                if (ad == null || ((UnionBannerAd) ad).getAdInfo() == null) {
                    if (ad == null && otherAd != null) {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + avgCpm, true);
                        ((BannerAdWrapper)otherAd).gdtBannerView.sendLossNotification((int) (avgCpm * 100.0), 1, "");
                        AdReporter.reportThirdBiddingCompare("gdt", slotId, null, otherAd, "third_bidding_loss");
                    }
                } else {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" + Double.parseDouble(((UnionBannerAd) ad).getAdInfo().cpm) * 100);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) ad).getAdInfo().unitId);
                    String gdtPrice = "1".equals(((UnionBannerAd) ad).getAdInfo().cpm)? String.valueOf(lowestCpm):((UnionBannerAd) ad).getAdInfo().cpm;
                    double curve = Double.parseDouble(gdtPrice) * 100;
                    ((BannerAdWrapper)otherAd).gdtBannerView.sendLossNotification((int) curve, 1,
                            "gdt".equals(((UnionBannerAd) ad).getAdInfo().source)? "1" : "2");
                    AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionBannerAd) ad).getAdInfo(), otherAd, "third_bidding_loss");
                }
            } else if (ad instanceof UnionFeedAd || otherAd instanceof UnionFeedAd) {
                // Feed losses follow the same pattern and notify the loser's express feed view.
                if (ad == null || ((UnionFeedAd) ad).getAdInfo() == null) {
                    if (ad == null && otherAd != null) {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                        ((UnionFeedAd)otherAd).getGdtExpressFeedAd().sendLossNotification((int) (avgCpm * 100.0), 1, "");
                        AdReporter.reportThirdBiddingCompare("gdt", slotId, null, otherAd, "third_bidding_loss");
                    }
                } else {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) ad).getAdInfo().cpm) * 100);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) ad).getAdInfo().unitId);
                    String gdtPrice = "1".equals(((UnionFeedAd) ad).getAdInfo().cpm)? String.valueOf(lowestCpm):((UnionFeedAd) ad).getAdInfo().cpm;
                    double curve = Double.parseDouble(gdtPrice) * 100;
                    ((UnionFeedAd)otherAd).getGdtExpressFeedAd().sendLossNotification((int) curve, 1,
                            "gdt".equals(((UnionFeedAd) ad).getAdInfo().source)? "1" : "2");
                    AdReporter.reportThirdBiddingCompare("gdt", slotId, ((UnionFeedAd) ad).getAdInfo(), otherAd, "third_bidding_loss");
                }
            } else if (ad instanceof UnionFullScreenVideoAd || otherAd instanceof UnionFullScreenVideoAd) {
                // Full-screen losses start from the highest cpm among buffered ads, scaled by 100,
                // with adn id "2"; a winner with AdInfo2 replaces this with its own price and,
                // when its source is gdt, adn id "1".
                double curve = AdCacheManager.getMaxCpmInBuffs() * 100;
                String adnId = "2";

                AdInfo2 adInfo = null;
                if (ad != null && ((UnionFullScreenVideoAd) ad).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) ad).getAdInfo();
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(adInfo.unitId);
                    String gdtPrice = "1".equals(adInfo.cpm)? String.valueOf(lowestCpm):adInfo.cpm;
                    curve = Double.parseDouble(gdtPrice) * 100;
                    if ("gdt".equals(adInfo.source)) {
                        adnId = "1";
                    }
                }

                // A price of zero or less falls back to the slot's average. Example: no winner,
                // buffer maximum 0 and average 2.0 give winPrice 200.
                if (curve <= 0) {
                    curve = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("winPrice", (int) curve);
                params.put("lossReason", 1);
                params.put("adnId", adnId);

                // Only the first non-null SDK object on the loser is notified, checked in
                // interstitial, feed view, splash order; if none is set, only the comparison is
                // reported.
                if (((UnionFullScreenVideoAdImpl) otherAd).gdtInterstitialAd != null) {
                    ((UnionFullScreenVideoAdImpl) otherAd).gdtInterstitialAd.sendLossNotification(params);
                } else if (((UnionFullScreenVideoAdImpl) otherAd).gdtFeedView != null) {
                    ((UnionFullScreenVideoAdImpl) otherAd).gdtFeedView.sendLossNotification(params);
                } else if (((UnionFullScreenVideoAdImpl) otherAd).gdtSplashAd != null) {
                    ((UnionFullScreenVideoAdImpl) otherAd).gdtSplashAd.sendLossNotification(params);
                }
                // Without a winner, a blank AdInfo2 carrying the sent price divided back by 100
                // goes to the comparison report; 200.0 becomes cpm "2.0".
                if (adInfo == null) {
                    adInfo = new AdInfo2();
                    adInfo.cpm = curve / 100 + "";
                }
                BLogger.d("UAD_FULL_LOG", "gdt full sendLossNotification ecpm=" + curve);
                AdReporter.reportThirdBiddingCompare("gdt", slotId, adInfo, otherAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
            AdReporter.reportThirdBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * A null requestConfig returns with no report, since both listeners live on it.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequestConfig requestConfig) {
        if (requestConfig == null) {
            return;
        }

        // A null slot notifies rewardListener with 60001; the error report under slot id 0 is sent
        // only when not preloading.
        if (slot == null) {
            if (requestConfig.rewardListener != null) {
                requestConfig.rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (requestConfig.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 " + 60001, true);
            return;
        }

        // A preload for a unit that already has a buffered ad is dropped before any SDK request:
        // requestConfig.adInfo gets error 60007 and, if its onError returns false, the next source
        // is loaded. With no adInfo nothing is notified.
        if (requestConfig.isPreload && AdCacheManager.hasAdPositionBuff(slot.getUnitId())) {
            if (requestConfig.adInfo != null) {
                if (!requestConfig.adInfo.onError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                    requestConfig.adInfo.loadNext("gdt");
                }
            }
            return;
        }
        AdReporter.reportAdSlot(slot, "gdt", requestConfig.isPreload);
        BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + slot.getUnitId(), !requestConfig.isPreload);
        // wrapper 与 clicked 为 RewardVideoCallback 自身的字段
        RewardVideoCallback interactionListener = new RewardVideoCallback() {

            @Override
            public void onADLoad() {
                // wrapper is a field of RewardVideoCallback; its gdtAd is assigned after this
                // callback is built but before loadAD, so it is present when the load completes.
                AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), wrapper.gdtAd);
                adInfo.requestTag = requestConfig.slotId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    String cpm;
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = wrapper.gdtAd.getECPM();
                        adInfo.ecpmLevel = wrapper.gdtAd.getECPMLevel();
                        cpm = String.format("%.2f", wrapper.gdtAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {}
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                // Besides the bidding fields, reward fills copy online status, request and retry
                // counts, the force flag and the watch-again type from the slot.
                adInfo.adWatchAgainType = slot.getAdWatchAgain();

                wrapper.setAdInfo(adInfo);

                // The duplicate check compares this SDK ad with ads already cached for the slot;
                // only preloads are dropped when it matches.
                boolean sameBuffPos = UnionAdCacheSelector.isRewardVideoCached(slot.getSlotId(), wrapper.gdtAd);

                if (requestConfig.isPreload && sameBuffPos) {
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");
                    AdReporter.reportAdFillSame(adInfo);

                    if (requestConfig.adInfo != null) {
                        if (!requestConfig.adInfo.onError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            requestConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }

                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0;
                if (!requestConfig.isPreload) {
                    AdReporter.reportAdShow(adInfo);
                }

                BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !requestConfig.isPreload);
                // Preloads with requestConfig.adInfo hand the wrapper to it; other requests go to
                // rewardListener.
                if (requestConfig.adInfo != null && requestConfig.isPreload) {
                    requestConfig.adInfo.onLoad(wrapper);
                } else {
                    if (requestConfig.rewardListener != null) {
                        requestConfig.rewardListener.onLoad(wrapper);
                    }
                }
            }

            @Override
            public void onADShow() {
                // Sets the shared lastShowTime that onADClose measures viewing time from.
                lastShowTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                if (wrapper.getAdInfo() != null) {
                    // The wrapper's cache time is copied into AdInfo2 at exposure, before the
                    // impression report.
                    wrapper.getAdInfo().cacheTime = wrapper.getCacheTime();
                }
                AdReporter.reportAdImpress(wrapper.getAdInfo());
                // Keyboard status checks run from exposure until onADClose stops them.
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (wrapper.getAdInfo() != null) {
                    AdPlayTracker.trackPackage(wrapper.getAdInfo().packageName);
                }
            }

            @Override
            public void onReward(Map<String, Object> verifyrt) {
                if (wrapper.getAdInteractionListener() != null) {
                    // The reward is always reported as verified; the second argument is 2 when
                    // UnionAdCacheManager.feedDialogShown is true, else 1.
                    wrapper.getAdInteractionListener().onRewardVerify(true, UnionAdCacheManager.feedDialogShown ? 2 : 1, 0, "");
                }

                AdInfo2 adInfo = wrapper.getAdInfo();
                // String concatenation turns a missing transId into "null"; verifyrt itself must
                // not be null, or get throws out of this callback.
                String transId = verifyrt.get("transId") + "";
                UnionAdCacheManager.preloadInProgress = true;
                Map<String, String> properties = AdReporter.toEventParams(adInfo);
                properties.put("trans_id", transId);
                ReportHandler.onEvent("ad_reward", properties);

                // For rewardType 3 the click and full countdown tip views are removed once the
                // reward arrives.
                if (adInfo != null && adInfo.rewardType == 3) {
                    ViewUtils.removeClickViewTips();
                    ViewUtils.removeFullCountdownViewTips();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoComplete() {
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
                AdReporter.reportAdComplete(wrapper.getAdInfo());
            }

            @Override
            public void onADClose() {
                try {
                    // The again-dialog is offered before the close and viewing-time reports; then
                    // the next video ad is preloaded and keyboard checks stop. An exception
                    // anywhere silently skips the remaining steps.
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());

                    AdReporter.reportAdClose(wrapper.getAdInfo());
                    AdReporter.reportAdTimeover(wrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);

                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {}
            }

            @Override
            public void onError(AdError adError) {
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求GDT激励视频广告失败 " + adError.getErrorCode()+" : "+adError.getErrorMsg() + " unitId:" + slot.getUnitId());
                // Only non-preload requests send the 60007 error report, but the third-party drop
                // report below is sent for every error.
                if (requestConfig.isPreload) {
                    new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                AdReporter.reportAdDropThird(slot, "gdt", adError.getErrorCode(), adError.getErrorMsg());

                // requestConfig.adInfo, when present, gets the error first and loads the next
                // source if its onError returns false; otherwise rewardListener gets the error.
                if (requestConfig.adInfo != null) {
                    if (!requestConfig.adInfo.onError(adError.getErrorCode(), adError.getErrorMsg())) {
                        requestConfig.adInfo.loadNext("gdt");
                    }
                } else {
                    if (requestConfig.rewardListener != null) {
                        requestConfig.rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onADClick() {
                if(wrapper.getAdInteractionListener() != null)
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                AdReporter.reportAdClick(wrapper.getAdInfo());
                if (wrapper.getAdInfo() != null && wrapper.getAdInfo().isApp && !clicked) {
                    AdReporter.reportAdDownloadStart(wrapper.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    clicked = true;
                }
            }
        };

        RewardVideoAD gdtAd = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), interactionListener);

        try {
            // Server-side verification uses the device id as user id and custom data built from
            // lastAppId and the slot; if building them throws, the load continues without these
            // options.
            gdtAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext())).setCustomData(ExtraParamsUtils.getExtraParams(lastAppId, slot)).build());
        } catch (Exception e){
        }
        // Links the SDK ad to the callback's wrapper before loadAD, which onADLoad needs.
        interactionListener.wrapper.gdtAd = gdtAd;
        gdtAd.loadAD();
    }

    public static void loadFullScreenSplashAd(final UnionAdSlot slot, final AdRequestConfig requestConfig) {

        // A null requestConfig returns with no report, since fullScreenListener lives on it.
        if (requestConfig == null) {
            return;
        }

        // A null slot notifies fullScreenListener with 60001; the error report under slot id 0 is
        // sent only when not preloading.
        if (slot == null) {
            if (requestConfig.fullScreenListener != null) {
                requestConfig.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
            }

            if (requestConfig.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求GDT全屏开屏广告错误 " + 60001, true);
            return;
        }

        // 请求超时时间
        long timeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();

        // TAG prefixes each log line of this loader with slot id and unit id.
        final String TAG = slot.getSlotId() + " unitId:" + slot.getUnitId();
        AdReporter.reportAdSlot(slot, "gdt", requestConfig.isPreload);

        BLogger.d("UAD_SPLASH_LOG", TAG + "请求GDT全屏开屏广告");

        final UnionFullScreenVideoAdImpl fullScreenAd = new UnionFullScreenVideoAdImpl(null, "gdt");
        // This loader uses getCurrentActivity, while the other loaders here use
        // getCurrentNotAdActivity.
        final Context activity = UnionActivityUtils.getInstance().getCurrentActivity();
        final SplashAD  splashAD = new SplashAD(activity, slot.getUnitId(), new SplashADListener() {

                    // presentTime is set in onADPresent and read in onADDismissed to report
                    // viewing time; clicked limits download tracking to the first click.
                    private long presentTime = 0L;
                    private boolean clicked;

                    @Override
                    public void onADDismissed() {
                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADDismissed");
                        // Dismissal reports close and viewing time, calls onAdClose and then
                        // onRewardVerify(true, 0, "") with no condition, tells the render listener
                        // of a failure, and preloads the next video ad.
                        AdReporter.reportAdClose(fullScreenAd.getAdInfo());
                        AdReporter.reportAdTimeover(fullScreenAd.getAdInfo(), System.currentTimeMillis() - presentTime);
                        if (fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onAdClose();
                            fullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                        }
                        if (fullScreenAd.renderListener != null) {
                            fullScreenAd.renderListener.onRenderFail("gdt onADDismissed");
                        }

                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt preLoadWfVideoAd");
                        AdFetchDispatcher.preloadVideoAd(fullScreenAd.getAdInfo());
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (requestConfig.isPreload) {
                            new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                        } else {
                            AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        }

                        BLogger.e("UAD_SPLASH_LOG", TAG + "gdt onNoAD fail: " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);

                        // Unlike the other full-screen loaders, this one checks isExhausted on
                        // requestConfig.adInfo instead of passing it the error; while sources
                        // remain it loads the next, otherwise fullScreenListener gets the error.
                        if (requestConfig.adInfo != null && !requestConfig.adInfo.isExhausted()) {
                            requestConfig.adInfo.loadNext("gdt");
                        } else {
                            if (requestConfig.fullScreenListener != null) {
                                requestConfig.fullScreenListener.onError(adError.getErrorCode(), "请求GDT全屏开屏广告失败 " + adError.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onADPresent() {
                        presentTime = System.currentTimeMillis();
                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADPresent");
                        if (fullScreenAd != null && fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADClicked");
                        if (fullScreenAd.getAdInteractionListener() != null) {
                            fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                        }

                        AdReporter.reportAdClick(fullScreenAd.getAdInfo());
                        if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().isApp && !clicked) {
                            AdReporter.reportAdDownloadStart(fullScreenAd.getAdInfo());
                            GdtAdLoader.addPendingInstallAd(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                            clicked = true;
                        }
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADTick:" + millisUntilFinished);
                    }

                    @Override
                    public void onADExposure() {
                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADExposure");
                        AdReporter.reportAdImpress(fullScreenAd.getAdInfo());
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        BLogger.d("UAD_SPLASH_LOG", TAG + "gdt onADLoaded:" + expireTimestamp);
                        // gdtSplashAd was set on the wrapper before fetchFullScreenAdOnly, so the
                        // fill can read it here.
                        AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), fullScreenAd.gdtSplashAd);
                        adInfo.requestTag = requestConfig.slotId;
                        try {
                            String cpm = null;
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = fullScreenAd.gdtSplashAd.getECPM();
                                adInfo.ecpmLevel = fullScreenAd.gdtSplashAd.getECPMLevel();
                                cpm = String.format("%.2f", fullScreenAd.gdtSplashAd.getECPM() / 100f);
                                cpm = cpm.replace(",", ".");
                            } else {
                                cpm = slot.getCpm();
                            }
                            adInfo.cpm = cpm;
                        } catch (Exception e) {
                            BLogger.e("UAD_SPLASH_LOG", TAG + "gdt setCpm error:" + e.getMessage());
                        }
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.biddingFlag = "1";
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.unitId = slot.getUnitId();
                        adInfo.validTime = slot.getValid_time();
                        adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        fullScreenAd.setAdInfo(adInfo);

                        // Same duplicate rule as the other full-screen loaders: only preloads
                        // whose material is already cached are dropped, with a same-fill report
                        // and error 60007.
                        boolean sameBuffPos = UnionAdCacheSelector.isFullScreenAdCached(slot.getSlotId(), fullScreenAd.gdtSplashAd);

                        if (requestConfig.isPreload && sameBuffPos) {
                            BLogger.d("UAD_SPLASH_LOG", TAG + "请求GDT开屏视频广告成功、存在相同的物料，不做缓存");
                            AdReporter.reportAdFillSame(adInfo);

                            if (requestConfig.adInfo != null) {
                                if (!requestConfig.adInfo.onError(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存")) {
                                    requestConfig.adInfo.loadNext("gdt");
                                }
                            }
                            return;
                        }

                        AdReporter.reportAdFill(adInfo);
                        adInfo.fetchDuration = 0;
                        if (!requestConfig.isPreload) {
                            AdReporter.reportAdShow(adInfo);
                        }

                        if ("2".equals(adInfo.wfSwitch)) {
                            BLogger.d("UAD_SPLASH_LOG", TAG + "请求GDT bidding全屏开屏广告成功" + " cpm="+ adInfo.cpm);
                        } else {
                            BLogger.d("UAD_SPLASH_LOG", TAG + "请求GDT全屏开屏广告成功" + " cpm=" + adInfo.cpm);
                        }

                        // A preload with requestConfig.adInfo hands the wrapper to it; any other
                        // case goes to fullScreenListener.
                        if (requestConfig.adInfo != null && requestConfig.isPreload) {
                            requestConfig.adInfo.onLoad(fullScreenAd);
                        } else {
                            if (requestConfig.fullScreenListener != null) {
                                requestConfig.fullScreenListener.onLoad(fullScreenAd);
                            }
                        }
                    }

                },
                (int) timeout);

        // The wrapper must hold the SplashAD before fetching because onADLoaded reads it back;
        // fetchFullScreenAdOnly loads without showing.
        fullScreenAd.gdtSplashAd = splashAD;
        splashAD.fetchFullScreenAdOnly();
    }

    /**
     * 全屏插屏加载
     */
    public static void loadFullScreenInterstitialAd(final UnionAdSlot slot, final AdRequestConfig requestConfig) {
        // A null requestConfig returns with no report, since fullScreenListener lives on it.
        if (requestConfig == null) {
            return;
        }

        // A null slot notifies fullScreenListener with 60001; the error report under slot id 0 is
        // sent only when not preloading.
        if (slot == null) {
            if (requestConfig.fullScreenListener != null) {
                requestConfig.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (requestConfig.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 " + 60001, true);
            return;
        }
        AdReporter.reportAdSlot(slot, "gdt", requestConfig.isPreload);

        // gdtInterstitialAd is assigned after the SDK object is built and before loadFullScreenAD,
        // which onADReceive relies on.
        final UnionFullScreenVideoAdImpl fullScreenAd = new UnionFullScreenVideoAdImpl(null, "gdt");

        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            private boolean clicked;

            @Override
            public void onADReceive() {
                // Unlike loadInterstitialAd, fill handling runs on onADReceive rather than on
                // render success.
                AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), fullScreenAd.gdtInterstitialAd, true);
                adInfo.requestTag = requestConfig.slotId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    String cpm = null;
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = fullScreenAd.gdtInterstitialAd.getECPM();
                        adInfo.ecpmLevel = fullScreenAd.gdtInterstitialAd.getECPMLevel();
                        cpm = String.format("%.2f", fullScreenAd.gdtInterstitialAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                    } else {
                        cpm = slot.getCpm();
                    }
                    adInfo.cpm = cpm;
                } catch (Exception e) {}
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.biddingFlag = "1";
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                fullScreenAd.setAdInfo(adInfo);

                boolean sameBuffPos = UnionAdCacheSelector.isFullScreenAdCached(slot.getSlotId(), fullScreenAd.gdtInterstitialAd);

                // A preload whose material is already cached is reported as a same fill, routed as
                // error 60007 and dropped; non-preload requests continue.
                if (requestConfig.isPreload && sameBuffPos) {
                    BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdReporter.reportAdFillSame(adInfo);

                    if (requestConfig.adInfo != null) {
                        if (!requestConfig.adInfo.onError(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存")) {
                            requestConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0;
                if (!requestConfig.isPreload) {
                    AdReporter.reportAdShow(adInfo);
                }

                BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !requestConfig.isPreload);
                // A preload with requestConfig.adInfo hands the wrapper to it; any other case goes
                // to fullScreenListener.
                if (requestConfig.adInfo != null && requestConfig.isPreload) {
                    requestConfig.adInfo.onLoad(fullScreenAd);
                } else {
                    if (requestConfig.fullScreenListener != null) {
                        requestConfig.fullScreenListener.onLoad(fullScreenAd);
                    }
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {

                try {
                    BLogger.e("UAD_LOG", "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + requestConfig.isPreload, !requestConfig.isPreload);
                    if (requestConfig.isPreload) {
                        new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                    } else {
                        AdReporter.reportAdErrorWithSlot(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    // Error routing matches the other full-screen loaders; any exception here is
                    // swallowed.
                    if (requestConfig.adInfo != null) {
                        if (!requestConfig.adInfo.onError(adError.getErrorCode(), adError.getErrorMsg())) {
                            requestConfig.adInfo.loadNext("gdt");
                        }
                    } else {
                        if (requestConfig.fullScreenListener != null) {
                            requestConfig.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onADOpened() {
                // Sets the shared lastShowTime that onADClosed measures viewing time from.
                lastShowTime = System.currentTimeMillis();
                if(fullScreenAd.getAdInteractionListener() != null)
                    fullScreenAd.getAdInteractionListener().onAdShow();
            }

            @Override
            public void onADExposure() {
                AdReporter.reportAdImpress(fullScreenAd.getAdInfo());
                // Keyboard status checks run from exposure until onADClosed stops them.
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (fullScreenAd.getAdInfo() != null) {
                    AdPlayTracker.trackPackage(fullScreenAd.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClicked() {
                if(fullScreenAd.getAdInteractionListener() != null)
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                AdReporter.reportAdClick(fullScreenAd.getAdInfo());

                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().isApp && !clicked) {
                    AdReporter.reportAdDownloadStart(fullScreenAd.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADLeftApplication() {}

            @Override
            public void onADClosed() {
                try {
                    // viewTime is measured from the shared lastShowTime, and isRewardTimeReached
                    // decides from it whether the reward counts. Reports run in the order
                    // complete, timeover, close, then reward if reached; the listener then gets
                    // onVideoComplete, onRewardVerify with that result, and onAdClose. Any
                    // exception silently skips the rest.
                    long viewTime = System.currentTimeMillis() - lastShowTime;
                    AdReporter.reportAdComplete(fullScreenAd.getAdInfo());
                    AdReporter.reportAdTimeover(fullScreenAd.getAdInfo(), viewTime);
                    AdReporter.reportAdClose(fullScreenAd.getAdInfo());

                    boolean rewardReached = UnionAdCacheSelector.isRewardTimeReached(fullScreenAd.getAdInfo(), viewTime);
                    if (rewardReached) {
                        AdReporter.reportAdReward(fullScreenAd.getAdInfo());
                    }

                    if(fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "isReward=" + rewardReached);
                        fullScreenAd.getAdInteractionListener().onRewardVerify(rewardReached, 0, "");
                        fullScreenAd.getAdInteractionListener().onAdClose();
                    }
                    AdFetchDispatcher.preloadVideoAd(fullScreenAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            // Render callbacks are ignored by this loader; fill is decided in onADReceive.
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });

        fullScreenAd.gdtInterstitialAd = unifiedInterstitialAD;
        // Muted auto-play is turned off before loadFullScreenAD so it applies to this request.
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        unifiedInterstitialAD.loadFullScreenAD();
    }
}
