/*
 * Connects the Sigmob WindAd SDK to the union ad layer. It initializes the SDK once from an
 * id&token tag, then loads splash, reward video, new-interstitial and full-screen splash ads and
 * wraps each one in a union wrapper type. Every loader stores the Sigmob ad object on its wrapper
 * and registers a listener. On success that listener fills an AdInfo2 from the slot; for every
 * event it reports through AdReporter and forwards to the wrapper's interaction listener. Loaded
 * ads go to a preload or waterfall object, or else to the caller's listener, and load failures
 * move the waterfall to its next source while one remains. The static sdkInitialized flag, set
 * only by the init success callback, gates the reward and interstitial loaders. The win and loss
 * notifiers send cpm values scaled by 100 back to the Sigmob ad stored on those wrappers.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledAppHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. Apart from sdkInitialized, per-load state lives in the wrapper and in
 * the anonymous listener created by each load call.
 */
public final class SigmobAdapter {
    /**
     * Set to true only in the init success callback. loadRewardVideoAd and loadInterstitialAd
     * refuse to load while it is false, and initSdk returns early once it is true. The two splash
     * loaders do not read it.
     */
    static boolean sdkInitialized;

    /**
     * Tells the Sigmob ad held by own that it won against other. The branch is chosen by own's
     * union type, and own is then cast to the matching wrapper class (RewardVideoAdWrapper,
     * UnionFullScreenVideoAdImpl or SplashAdWrapper) to reach the SDK object. AUCTION_PRICE
     * carries own's ecpm; HIGHEST_LOSS_PRICE carries the competitor's price as cpm × 100. A
     * non-numeric cpm string or a wrapper of another class throws, and that lands in the catch at
     * the end.
     */
    public static void sendWinNotification(long slotId, Object own, Object other) {
        try {
            if (own instanceof UnionRewardVideoAd) {
                // Without an AdInfo there is no ecpm to send, so nothing is notified and no
                // comparison is reported.
                if (own == null || ((UnionRewardVideoAd) own).getAdInfo() == null) return;
                BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification ecpm:" + ((UnionRewardVideoAd) own).getAdInfo().ecpm);
                double price = 0;
                if (other == null || !(other instanceof UnionRewardVideoAd) || ((UnionRewardVideoAd) other).getAdInfo() == null) {
                    // With no usable competitor, the price falls back to the slot's average cpm
                    // scaled by 100. An average of 2.5 gives 250.0.
                    price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                } else {
                    // A competitor cpm of exactly "1" is replaced by the lowest cpm configured for
                    // the competitor's unitId before scaling. With a lowest cpm of 3, the price is
                    // 300.0.
                    int lowestPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) other).getAdInfo().unitId);
                    price = Double.parseDouble("1".equals(((UnionRewardVideoAd) other).getAdInfo().cpm) ? String.valueOf(lowestPrice) : ((UnionRewardVideoAd) other).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification reportPrice:" + price);
                    // When the win report data names a source, its report cpm overrides the price
                    // computed above. The same value, divided back by 100, is written with the
                    // source onto the competitor's AdInfo. A report cpm of 2.0 therefore sends
                    // 200.0 and stores reportCpm "2.0".
                    BiddingReportData data = BiddingReports.getWinReportData("smb", (UnionRewardVideoAd) own, (UnionRewardVideoAd) other);
                    if (!TextUtils.isEmpty(data.getSource())) {
                        price = data.getReportCpm() * 100;
                        ((UnionRewardVideoAd) other).getAdInfo().reportCpm = price / 100 + "";
                        ((UnionRewardVideoAd) other).getAdInfo().bidSource = data.getSource();
                        BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification price:" + price, true);
                    }
                }

                Map<String, Object> extras = new HashMap<>();
                extras.put("AUCTION_PRICE", ((UnionRewardVideoAd) own).getAdInfo().ecpm);
                extras.put("HIGHEST_LOSS_PRICE", price);

                // The Sigmob reward ad is attached in loadRewardVideoAd before loading. When the
                // wrapper holds none, the SDK call is skipped but the comparison below is still
                // reported.
                if (((RewardVideoAdWrapper) own).sigmobAd != null) {
                    ((RewardVideoAdWrapper) own).sigmobAd.sendWinNotificationWithInfo(extras);
                }
                AdReporter.reportThirdBiddingCompare("smb", slotId, ((UnionRewardVideoAd) own).getAdInfo(), other, "third_bidding_win");
            } else if (own instanceof UnionFullScreenVideoAd) {
                if (own == null || ((UnionFullScreenVideoAd) own).getAdInfo() == null) return;
                // The starting price is the highest cpm among cached ads, scaled by 100. A
                // same-type competitor with an AdInfo replaces it with its own cpm: a cpm of "3.5"
                // gives 350.0.
                double price = AdCacheManager.getMaxCpmInBuffs() * 100;
                if (other != null && (other instanceof UnionFullScreenVideoAd) && ((UnionFullScreenVideoAd) other).getAdInfo() != null) {
                    price = Double.parseDouble(((UnionFullScreenVideoAd) other).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_LOG", "Sigmob full sendWinNotification price:" + price);
                }

                // When neither the cache nor a competitor gave a positive price, the slot's
                // average cpm scaled by 100 is used.
                if (price <= 0) {
                    price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification price2:" + price);
                }

                BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification ecpm:" + ((UnionFullScreenVideoAd) own).getAdInfo().ecpm, true);

                Map<String, Object> extras = new HashMap<>();
                extras.put("AUCTION_PRICE", ((UnionFullScreenVideoAd) own).getAdInfo().ecpm);
                extras.put("HIGHEST_LOSS_PRICE", price);
                // A full-screen wrapper holds either a new-interstitial ad (from
                // loadInterstitialAd) or a splash ad (from loadFullScreenSplashAd). The
                // interstitial is checked first, and only one of the two is notified.
                if (((UnionFullScreenVideoAdImpl) own).smbInterstitialAd != null) {
                    ((UnionFullScreenVideoAdImpl) own).smbInterstitialAd.sendWinNotificationWithInfo(extras);
                } else if (((UnionFullScreenVideoAdImpl) own).smbSplashAd != null) {
                    ((UnionFullScreenVideoAdImpl) own).smbSplashAd.sendWinNotificationWithInfo(extras);
                }
                AdReporter.reportThirdBiddingCompare("smb", slotId, ((UnionFullScreenVideoAd) own).getAdInfo(), other, "third_bidding_win");
            } else if (own instanceof UnionSplashAd) {
                if (own == null || ((UnionSplashAd) own).getAdInfo() == null) return;

                // The pricing order matches the full-screen branch: the cached maximum, then a
                // same-type competitor's cpm, then the slot average.
                double price = AdCacheManager.getMaxCpmInBuffs() * 100;
                if (other != null && (other instanceof UnionSplashAd) && ((UnionSplashAd) other).getAdInfo() != null) {
                    price = Double.parseDouble(((UnionSplashAd) other).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price:" + price);
                }
                if (price <= 0) {
                    price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price2:" + price);
                }

                BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification ecpm:" + ((UnionSplashAd) own).getAdInfo().ecpm, true);

                Map<String, Object> extras = new HashMap<>();
                extras.put("AUCTION_PRICE", ((UnionSplashAd) own).getAdInfo().ecpm);
                extras.put("HIGHEST_LOSS_PRICE", price);
                if (((SplashAdWrapper) own).smbSplashAd != null) {
                    ((SplashAdWrapper) own).smbSplashAd.sendWinNotificationWithInfo(extras);
                }

                AdReporter.reportThirdBiddingCompare("smb", slotId, ((UnionSplashAd) own).getAdInfo(), other, "third_bidding_win");
            }
        } catch (Exception e) {
            // Any failure in the three branches is logged and reported as a third-bidding error,
            // so nothing is thrown to the caller. This includes a NumberFormatException from a cpm
            // string and a ClassCastException from a wrapper cast.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendWinNotification error:" + e.getMessage());
            AdReporter.reportThirdBiddingError("smb", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Initializes the Sigmob SDK from a tag of the form id&token. It returns without doing
     * anything when the tag is empty, when the SDK is already marked initialized, or when the tag
     * does not split into exactly two non-empty parts. For example, "a&b&c" gives three parts, and
     * "a&" gives one because String.split drops trailing empty strings, so both are ignored. "&b"
     * gives two parts but an empty id.
     */
    public static void initSdk(final Context context, String tag) {
        try {
            if (TextUtils.isEmpty(tag) || SigmobAdapter.sdkInitialized) return;
            String[] text = tag.split("&");
            if (text == null || text.length != 2) return;
            final String ssId = text[0];
            final String ssToken = text[1];
            if (TextUtils.isEmpty(ssId) || TextUtils.isEmpty(ssToken)) return;
            // The permission decision is read once here and captured by the controller below, so
            // later changes to isForbidPerm are not seen by this controller.
            final boolean allowAll = !AdTool.getAdTool().getAdxManager().isForbidPerm();
            WindAds windAds = WindAds.sharedAds();
            // Sensor access follows the same switch as the identifier permissions below.
            windAds.setSensorStatus(allowAll);
            WindAdOptions options = new WindAdOptions(ssId, ssToken);
            // The controller answers the SDK's privacy questions. Each isCanUse method returns the
            // same allowAll flag, and device ids come from GlobalConfig. Location, SIM operator
            // name and SIM operator code are always returned as null, so the SDK gets no such data
            // from this controller.
            options.setCustomController(new WindCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return allowAll;
                }

                @Override
                public String getDevImei() {
                    return GlobalConfig.getImei();
                }

                @Override
                public boolean isCanUseLocation() {
                    return allowAll;
                }

                @Override
                public Location getLocation() {
                    return null;
                }

                @Override
                public boolean isCanUseOaid() {
                    return allowAll;
                }

                @Override
                public String getDevOaid() {
                    return GlobalConfig.getOAID();
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return allowAll;
                }

                @Override
                public String getAndroidId() {
                    return GlobalConfig.getAndroidId();
                }

                @Override
                public List<PackageInfo> getInstallPackageInfoList() {
                    // The list holds a PackageInfo for each package name that InstalledAppHelper
                    // reports for this context.
                    List installList = new ArrayList<PackageInfo>();

                    // The try wraps the whole loop, so the first failing lookup ends it, for
                    // example a package removed meanwhile raising NameNotFoundException. The
                    // packages collected up to that point are returned, which is an empty list
                    // when the first lookup fails.
                    try {
                        for (String pkgName : InstalledAppHelper.getInstance().getInstalledPackages(context)) {
                            installList.add(
                                    context.getPackageManager()
                                            .getPackageInfo(pkgName, 0)
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return installList;
                }

                @Override
                public boolean isCanUseAppList() {
                    return allowAll;
                }

                @Override
                public String getDevSimOperatorName() {
                    return null;
                }

                @Override
                public boolean isCanUseSimOperator() {
                    return allowAll;
                }

                @Override
                public String getDevSimOperatorCode() {
                    return null;
                }
            });
            // init and start are called back to back; start does not wait for the init callback.
            // Only init success changes sdkInitialized, while start results are only reported and
            // logged.
            windAds.init(context, options, new OnInitializationListener() {
                @Override
                public void onInitializationSuccess() {
                    SigmobAdapter.sdkInitialized = true;
                    AdReporter.reportAdInit("smb", 1, "");
                    BLogger.d("UAD_LOG", "Sigmob初始化成功");
                }

                @Override
                public void onInitializationFail(String message) {
                    // A failed init leaves sdkInitialized false, so a later initSdk call goes
                    // through the whole setup again.
                    AdReporter.reportAdInit("smb", 0, message);
                    BLogger.d("UAD_LOG", "Sigmob初始化失败");
                }
            });
            windAds.start(new OnStartListener() {
                @Override
                public void onStartSuccess() {
                    AdReporter.reportAdInit("smb", 1, "Sigmob启动成功");
                    BLogger.d("UAD_LOG", "Sigmob启动成功");
                }

                @Override
                public void onStartFail(String message) {
                    AdReporter.reportAdInit("smb", 0, "Sigmob启动失败" + message);
                    BLogger.d("UAD_LOG", "Sigmob启动失败");
                }
            });
        } catch (Exception e) {
            // An exception while building options or calling the SDK is reported as a failed init.
            // A null exception message is sent as an empty string.
            AdReporter.reportAdInit("smb", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "Sigmob初始化失败:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Loads a Sigmob splash ad and delivers it to listener as a SplashAdWrapper holding the
     * WindSplashAD. requestTimeout is narrowed to int for the SDK's fetch delay, so values beyond
     * the int range wrap. On load failure, the waterfall callback gets the next source while it is
     * not exhausted. listener.onError is called only when there is no callback or the callback is
     * exhausted.
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallCallback callback, final String requestTag, long requestTimeout, final boolean isPreload) {
        // A null slot fails at once with 60001 and no SDK call. The non-preload path reports it
        // under slot id 0.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求Sigmob开屏广告错误");
            }
            if (isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "smb", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob开屏广告错误 60001", true);
            return;
        }
        final String slotLabel = slot.getSlotId() + " unitId:" + slot.getUnitId();
        // The real slot is reported before the request, so it is recorded even when the load fails
        // later.
        AdReporter.reportRealSlot(slot, "smb");
        BLogger.d("UAD_LOG", slotLabel + " Sigmob请求开屏广告");
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(slot.getUnitId(), null, null);
        // Auto-hide is turned off on the request. The end of the splash is handled through the
        // skip and close callbacks below.
        splashAdRequest.setDisableAutoHideAd(true);
        splashAdRequest.setFetchDelay((int) requestTimeout);
        // The wrapper exists before the listener so the listener can reach it. The Sigmob ad is
        // stored in it at construction, which is before loadAd runs.
        final SplashAdWrapper wrapper = new SplashAdWrapper("smb");
        wrapper.smbSplashAd = new WindSplashAD(splashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdLoadSuccess:" + placementId);
                final AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId());
                adInfo.requestTag = requestTag;
                try {
                    // With wf_switch "2", the price comes from the SDK. getEcpm is parsed as an
                    // integer into ecpm and divided by 100 into a two-decimal cpm, so "1234" gives
                    // ecpm 1234 and cpm "12.34"; the replace turns a locale comma into a dot. Any
                    // other switch value copies the slot's configured cpm. If getEcpm is not an
                    // integer string, parseInt throws, the error is logged, and neither field is
                    // set here.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(wrapper.smbSplashAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(wrapper.smbSplashAd.getEcpm()) / 100).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                // fetchDuration is the time since the slot started fetching. It is set only for
                // the fill report and reset to 0 right after, so later reports that reuse this
                // AdInfo carry 0.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                wrapper.setAdInfo(adInfo);
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0L;
                if (listener != null) {
                    listener.onLoad(wrapper);
                }

                BLogger.d("UAD_SPLASH_LOG", slotLabel + ("2".equals(adInfo.wfSwitch) ? "Sigmob请求bidding全屏开屏广告成功 cpm=" : "Sigmob请求全屏开屏广告成功 cpm=") + adInfo.cpm);
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdLoadFail:" + placementId + " error:" + error.getErrorCode() + " msg:" + error.getMessage());
                // Only non-preload loads report the failure, using code 60007 with the SDK's code
                // and message.
                if (isPreload) {
                    new StringBuilder().append(error.getErrorCode()).append(":").append(error.getMessage());
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "smb", 60007, error.getErrorCode() + ":" + error.getMessage());
                }
                // Fallback comes first. While the waterfall has sources left it moves on to the
                // next one, and the caller's listener is not told about this failure.
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("smb");
                    return;
                }
                if (listener != null) {
                    listener.onError(error.getErrorCode(), "请求Sigmob开屏广告失败 " + error.getMessage());
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdShowError:" + placementId + " error:" + error.getErrorCode() + " msg:" + error.getMessage());
                // A show error is reported with code 60009 outside preload and goes straight to
                // listener.onError. The waterfall is not consulted.
                if (isPreload) {
                    new StringBuilder().append(error.getErrorCode()).append(":").append(error.getMessage());
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "smb", 60009, error.getErrorCode() + ":" + error.getMessage());
                }
                if (listener != null) {
                    listener.onError(error.getErrorCode(), "Sigmob开屏广告展示失败 " + error.getMessage());
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdShow:" + placementId);
                // Reports go out whether or not an interaction listener is attached. Only the
                // forward is skipped when none is set, and show and click are forwarded with a
                // null argument.
                AdReporter.reportAdImpress(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdClick:" + placementId);
                AdReporter.reportAdClick(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }

                // A click that arrives before setAdInfo ran has no AdInfo to tie a download to, so
                // only the click itself is reported.
                if (wrapper.getAdInfo() == null) {
                    return;
                }
                // The download start is reported at most once per loaded ad, and only for app
                // ads. Repeated clicks on the same ad do not add further pending installs.
                if (wrapper.getAdInfo().isApp && !clickReported) {
                    AdReporter.reportAdDownloadStart(wrapper.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    clickReported = true;
                }
            }

            // This flag lives on the listener object, not on the wrapper, and each loadSplashAd
            // call creates a fresh listener.
            private boolean clickReported;

            @Override
            public void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdSkip:" + placementId);
                // A skip is reported and forwarded as onAdSkip. Close is handled separately below.
                AdReporter.reportAdSkip(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                BLogger.d("UAD_LOG", slotLabel + " Sigmob onSplashAdClose:" + placementId);
                // Close is reported through reportAdTimeover and forwarded as onAdTimeOver, not as
                // a separate close event.
                AdReporter.reportAdTimeover(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdTimeOver();
                }
            }
        });

        // loadAd runs after the listener and the wrapper field are set, so the success callback
        // can read the ecpm through wrapper.smbSplashAd.
        wrapper.smbSplashAd.loadAd();
    }


    /**
     * Loads a Sigmob reward video ad. A preload hands the RewardVideoAdWrapper to config.adInfo;
     * otherwise it goes to config.rewardListener. A null config returns with no callback or
     * report. A null slot or an uninitialized SDK sends 60006 to the listener. The reported code
     * is 60001 when the SDK is initialized, which in that case means the slot was null.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config == null) return;
        if (slot == null || !sdkInitialized) {
            if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "请求Sigmob激励视频广告错误");
            }
            if (config.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "smb", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob激励视频广告错误60006", true);
            return;
        }


        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求激励视频广告" + "unitId:" + slot.getUnitId(), !config.isPreload);

        // A preload for a unitId that already has a cached ad does not load again. It reports an
        // error to the waterfall, and when onError returns false the waterfall moves on with
        // loadNext. In both cases the method returns without creating a Sigmob ad.
        if (config.isPreload && AdCacheManager.hasAdPositionBuff(slot.getUnitId())) {
            if (config.adInfo != null && !config.adInfo.onError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                config.adInfo.loadNext("smb");
            }

            return;
        }

        AdReporter.cacheSlot(slot, "smb", config.isPreload);
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("smb");
        final WindRewardAdRequest windRequest = new WindRewardAdRequest(slot.getUnitId(), null, null);
        final WindRewardVideoAd windRewardVideoAd = new WindRewardVideoAd(windRequest);

        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess:" + placementId);
            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadFail:" + placementId);
            }

            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdLoadSuccess:" + placementId);

                // This AdInfo is built with the constructor, so source "smb" and adType 3 are set
                // here by hand. The request tag is config.slotId, whereas loadSplashAd uses its
                // requestTag parameter.
                final AdInfo2 adInfo = new AdInfo2(slot.getSlotId(), slot.getUnitId());
                adInfo.source = "smb";
                adInfo.adType = 3;
                adInfo.requestTag = config.slotId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();

                try {
                    // This uses the same ecpm-to-cpm conversion as the splash loader. The ecpm is
                    // read through wrapper.sigmobAd, which is assigned before loadAd is called.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(wrapper.sigmobAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(wrapper.sigmobAd.getEcpm()) / 100).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess cpm:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                // Only the fill report sees the fetch duration; it is zeroed again right after.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adInfo.adWatchAgainType = slot.getAdWatchAgain();
                wrapper.setAdInfo(adInfo);
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0L;
                // Only non-preload loads report a show at fill time. Preloaded ads skip this
                // report.
                if (!config.isPreload) {
                    AdReporter.reportAdShow(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求激励视频广告成功", !config.isPreload);
                // Waterfall delivery needs both the preload flag and config.adInfo. A preload
                // without a waterfall object falls through to rewardListener.
                if (config.adInfo != null && config.isPreload) {//预请求走这个
                    config.adInfo.onLoad(wrapper);
                } else {
                    if (config.rewardListener != null) {
                        config.rewardListener.onLoad(wrapper);
                    }
                }

            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                try {
                    if (config.isPreload) {
                        new StringBuilder().append(error.getErrorCode()).append(":").append(error.getMessage());
                    } else {
                        AdReporter.reportAdErrorWithSlot(slot, "smb", 60007, error.getErrorCode() + ":" + error.getMessage());
                    }
                    // With a waterfall object, its onError decides: a false result moves on with
                    // loadNext, and rewardListener is never told. Without one, rewardListener
                    // receives the SDK's code and message. Exceptions in here, such as from a null
                    // error, are swallowed.
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(error.getErrorCode(), error.getMessage())) {
                            config.adInfo.loadNext("smb");
                        }
                    } else {
                        if (config.rewardListener != null) {
                            config.rewardListener.onError(error.getErrorCode(), error.getMessage());
                        }
                    }
                    BLogger.e("UAD_LOG", "Sigmob请求激励视频广告失败" + "placementId:" + placementId + " error:" + error.getErrorCode() + " :" + error.getMessage());
                } catch (Exception e) {

                }
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayStart:" + placementId);
                AdReporter.reportAdImpress(wrapper.getAdInfo());
                // The play start time is kept on this listener and later used by the close
                // callback for the exposure duration.
                showStartTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            // One value per listener, and so per load call. It stays 0 until play start fires.
            private long showStartTime = 0;

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayEnd:" + placementId);
                // The SDK's play end is reported as completion and forwarded as onVideoComplete,
                // separately from the reward callback below.
                AdReporter.reportAdComplete(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String placementId) {
                try {
                    // Play errors are reported by slot id with 60009, the same code the splash
                    // show errors use, and forwarded as onVideoError.
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "smb", 60009, error.getErrorCode() + ":" + error.getMessage());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob播放激励视频广告失败" + "placementId:" + placementId + " error:" + error.getErrorCode() + " :" + error.getMessage());
                } catch (Exception e) {

                }
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdClicked:" + placementId);
                AdReporter.reportAdClick(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }

                if (wrapper.getAdInfo() == null) {
                    return;
                }
                // Reported at most once per loaded ad, and only for app ads.
                if (wrapper.getAdInfo().isApp && !rewardClickReported) {
                    AdReporter.reportAdDownloadStart(wrapper.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    rewardClickReported = true;
                }
            }

            // Like clickReported in the splash listener, this flag belongs to the per-load
            // listener and is never reset.
            public boolean rewardClickReported;


            @Override
            public void onRewardAdRewarded(WindRewardInfo rewardInfo, String placementId) {
                try {
                    // Only a positive reward result is reported and forwarded; a false result is
                    // only logged. The second onRewardVerify argument is 2 when
                    // UnionAdCacheManager.feedDialogShown is set and 1 otherwise.
                    if (rewardInfo.isReward()) {
                        AdReporter.reportAdReward(wrapper.getAdInfo());
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onRewardVerify(true, UnionAdCacheManager.feedDialogShown ? 2 : 1, 0, "");
                        }
                    }
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdRewarded:" + placementId + " reward:" + rewardInfo.isReward());
                } catch (Exception e) {

                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                try {
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdClosed:" + placementId);
                    // The steps run in order: report close and exposure (now minus play start),
                    // possibly show the watch-again dialog, preload the next video, then stop the
                    // keyboard check. An exception at any step silently skips the rest, so a
                    // failure in the dialog also skips the preload.
                    AdReporter.reportAdClose(wrapper.getAdInfo());
                    AdReporter.reportAdExposure(wrapper.getAdInfo(), System.currentTimeMillis() - showStartTime);
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());

                    BLogger.d("UAD_LOG", "Sigmob preloadUnionVideoAd slotId:" + slot.getSlotId());
                    AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {

                }
            }
        });

        //激励视频
        wrapper.sigmobAd = windRewardVideoAd;
        // Loading starts only after wrapper.sigmobAd is set, because the success callback reads
        // the ecpm through that field. Win and loss notifications later reach the SDK through the
        // same field.
        windRewardVideoAd.loadAd();
    }

    /**
     * Shows the splash only when the SDK reports it ready. A null or not-ready ad is reported as a
     * no-show with no AdInfo, and nothing is displayed.
     */
    public static void showSplashAd(WindSplashAD ad, ViewGroup container) {
        if (ad != null && ad.isReady()) {
            ad.show(container);
        } else {
            AdReporter.reportAdNoShow((AdInfo2) null, "smb");
        }
    }

    /**
     * Tells the Sigmob ad held by other that it lost to own, the winner; own may be null when
     * there was no winner. The reward path runs if either argument is a reward ad; otherwise
     * full-screen is checked, then splash. LOSS_REASON is always the SDK's low-price code. ADN_ID
     * comes from the winner's source: "smb" gives "1", "tt" "2", "ks" "4", "ssp" "5", and any
     * other source "10001".
     */
    public static void sendLossNotification(long slotId, Object own, Object other) {
        try {
            if (!(own instanceof UnionRewardVideoAd) && !(other instanceof UnionRewardVideoAd)) {
                if (own instanceof UnionFullScreenVideoAd || other instanceof UnionFullScreenVideoAd) {
                    // The price is the larger of the cached maximum and the winner's cpm, both
                    // scaled by 100. With a cached maximum of 3.0, a winner cpm of "4.5" gives
                    // 450.0, while a winner cpm of "2.0" leaves 300.0.
                    double price = AdCacheManager.getMaxCpmInBuffs() * 100;
                    AdInfo2 adInfo = null;
                    // ADN_ID stays an empty string when the winner has no AdInfo.
                    String adnId = "";
                    if (own != null && ((UnionFullScreenVideoAd) own).getAdInfo() != null) {
                        adInfo = ((UnionFullScreenVideoAd) own).getAdInfo();
                        if (price < Double.parseDouble(adInfo.cpm) * 100) {
                            price = Double.parseDouble(adInfo.cpm) * 100;
                            BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice:" + price);
                        }
                        adnId = "smb".equals(((UnionFullScreenVideoAd) own).getAdInfo().source) ? "1" :
                                "tt".equals(((UnionFullScreenVideoAd) own).getAdInfo().source) ? "2" :
                                        "ks".equals(((UnionFullScreenVideoAd) own).getAdInfo().source) ? "4" :
                                                "ssp".equals(((UnionFullScreenVideoAd) own).getAdInfo().source) ? "5" : "10001";
                    }

                    if (price <= 0) {
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice2:" + price);
                    }

                    Map<String, Object> extras = new HashMap<>();
                    extras.put("AUCTION_PRICE", price);
                    extras.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    extras.put("ADN_ID", adnId);
                    // other is cast to UnionFullScreenVideoAdImpl. Its interstitial ad is notified
                    // in preference to its splash ad.
                    if (((UnionFullScreenVideoAdImpl) other).smbInterstitialAd != null) {
                        ((UnionFullScreenVideoAdImpl) other).smbInterstitialAd.sendLossNotificationWithInfo(extras);
                    } else if (((UnionFullScreenVideoAdImpl) other).smbSplashAd != null) {
                        ((UnionFullScreenVideoAdImpl) other).smbSplashAd.sendLossNotificationWithInfo(extras);
                    }
                    // Without a winner AdInfo, a placeholder carries the price back in cpm form,
                    // so a price of 300.0 is reported as cpm "3.0".
                    if (adInfo == null) {
                        adInfo = new AdInfo2();
                        adInfo.cpm = price / 100 + "";
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification adInfo null");
                    }
                    AdReporter.reportThirdBiddingCompare("smb", slotId, adInfo, other, "third_bidding_loss");
                } else if (own instanceof UnionSplashAd || other instanceof UnionSplashAd) {
                    // Splash losses use the same price, ADN_ID and placeholder rules as the
                    // full-screen branch, with the loser cast to SplashAdWrapper.
                    double price = AdCacheManager.getMaxCpmInBuffs() * 100;
                    String adnId = "";
                    AdInfo2 adInfo = null;
                    if (own != null && ((UnionSplashAd) own).getAdInfo() != null) {
                        adInfo = ((UnionSplashAd) own).getAdInfo();
                        if (price < Double.parseDouble(adInfo.cpm) * 100) {
                            price = Double.parseDouble(adInfo.cpm) * 100;
                            BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice:" + price);
                        }
                        adnId = "smb".equals(((UnionSplashAd) own).getAdInfo().source) ? "1" :
                                "tt".equals(((UnionSplashAd) own).getAdInfo().source) ? "2" :
                                        "ks".equals(((UnionSplashAd) own).getAdInfo().source) ? "4" :
                                                "ssp".equals(((UnionSplashAd) own).getAdInfo().source) ? "5" : "10001";
                    }

                    if (price <= 0) {
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                        BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice2:" + price);
                    }
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("AUCTION_PRICE", price);
                    extras.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    extras.put("ADN_ID", adnId);
                    if (((SplashAdWrapper) other).smbSplashAd != null) {
                        ((SplashAdWrapper) other).smbSplashAd.sendLossNotificationWithInfo(extras);
                    }
                    if (adInfo == null) {
                        adInfo = new AdInfo2();
                        adInfo.cpm = price / 100 + "";
                        BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification adInfo null");
                    }
                    AdReporter.reportThirdBiddingCompare("smb", slotId, adInfo, other, "third_bidding_loss");
                }
            } else {
                // Reward path with a winner that has an AdInfo. Unlike the full-screen and splash
                // branches, no cached maximum is consulted here.
                if (own != null && ((UnionRewardVideoAd) own).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification ecpm:" + ((UnionRewardVideoAd) own).getAdInfo().ecpm, true);
                    int lowestPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) own).getAdInfo().unitId);
                    // A winner cpm of "1" is replaced by the lowest cpm for the winner's unitId.
                    // For example, a lowest cpm of 4 gives 400.0.
                    double price = Double.parseDouble("1".equals(((UnionRewardVideoAd) own).getAdInfo().cpm) ? lowestPrice + "" : ((UnionRewardVideoAd) own).getAdInfo().cpm) * 100;
                    // Loss report data that names a source overrides the price. It is also stamped
                    // onto the losing ad's AdInfo as reportCpm and bidSource, the same stamping
                    // the win path applies to the competitor.
                    BiddingReportData data = BiddingReports.getLossReportData("smb", (UnionRewardVideoAd) own, (UnionRewardVideoAd) other);
                    if (!TextUtils.isEmpty(data.getSource())) {
                        price = data.getReportCpm() * 100;

                        ((UnionRewardVideoAd) other).getAdInfo().reportCpm = price / 100 + "";
                        ((UnionRewardVideoAd) other).getAdInfo().bidSource = data.getSource();
                    }

                    Map<String, Object> extras = new HashMap<>();
                    extras.put("AUCTION_PRICE", price);
                    extras.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    extras.put("ADN_ID", "smb".equals(((UnionRewardVideoAd) own).getAdInfo().source) ? "1" :
                            "tt".equals(((UnionRewardVideoAd) own).getAdInfo().source) ? "2" :
                                    "ks".equals(((UnionRewardVideoAd) own).getAdInfo().source) ? "4" :
                                            "ssp".equals(((UnionRewardVideoAd) own).getAdInfo().source) ? "5" : "10001");

                    // The losing reward wrapper holds the Sigmob ad. Without one, only the
                    // comparison is reported.
                    if (((RewardVideoAdWrapper) other).sigmobAd != null) {
                        ((RewardVideoAdWrapper) other).sigmobAd.sendLossNotificationWithInfo(extras);
                    }
                    AdReporter.reportThirdBiddingCompare("smb", slotId, ((UnionRewardVideoAd) own).getAdInfo(), other, "third_bidding_loss");
                } else if (own == null && other != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification avgCpm:" + avgCpm, true);
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("AUCTION_PRICE", avgCpm * 100);
                    extras.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    extras.put("ADN_ID", "10001");
                    if (((RewardVideoAdWrapper) other).sigmobAd != null) {
                        ((RewardVideoAdWrapper) other).sigmobAd.sendLossNotificationWithInfo(extras);
                    }
                    AdReporter.reportThirdBiddingCompare("smb", slotId, null, other, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendLossNotification error:" + e.getMessage());
            AdReporter.reportThirdBiddingError("smb", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }

    }

    /**
     * Loads a Sigmob new-interstitial ad into a UnionFullScreenVideoAdImpl's smbInterstitialAd
     * field. The wrapper goes to config.adInfo on preload and to config.fullScreenListener
     * otherwise. The entry checks and error codes match loadRewardVideoAd, but there is no check
     * for a unitId that is already cached.
     */
    public static void loadInterstitialAd(final UnionAdSlot slotId, final AdRequestConfig config) {
        if (config == null) return;
        if (slotId == null || !sdkInitialized) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求Sigmob全屏新插屏视频广告错误");
            }
            if (config.isPreload) {
                if (slotId != null) {
                    slotId.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slotId == null ? 0 : slotId.getSlotId(), "smb", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob全屏新插屏视频广告错误60006" + "unitId:" + (slotId == null ? null : slotId.getUnitId()) + " isBuff:" + config.isPreload, true);
            return;
        }

        slotId.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求全屏新插屏视频广告" + "unitId:" + slotId.getUnitId() + " isBuff:" + config.isPreload);
        AdReporter.cacheSlot(slotId, "smb", config.isPreload);
        final UnionFullScreenVideoAdImpl wrapper = new UnionFullScreenVideoAdImpl(null, "smb");
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(slotId.getUnitId(), null, null);
        WindNewInterstitialAd ad = new WindNewInterstitialAd(request);
        ad.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdLoadSuccess:" + placementId);

                // Filled like the reward AdInfo, and additionally marked with biddingFlag "1" and
                // the slot's online status.
                final AdInfo2 adInfo = new AdInfo2(slotId.getSlotId(), slotId.getUnitId());
                adInfo.source = "smb";
                adInfo.adType = 3;
                adInfo.requestTag = config.slotId;
                adInfo.appInfo = slotId.getAppInfo();
                adInfo.webInfo = slotId.getWebInfo();

                try {
                    // Same SDK-ecpm rule as the other loaders, read through
                    // wrapper.smbInterstitialAd.
                    if ("2".equals(slotId.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(wrapper.smbInterstitialAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(wrapper.smbInterstitialAd.getEcpm()) / 100).replace(",", ".");
                    } else {
                        adInfo.cpm = slotId.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob全屏插屏cpm:" + e.getMessage());
                }
                adInfo.validTime = slotId.getValid_time();
                adInfo.wfSwitch = slotId.getWf_switch();
                adInfo.wfSort = slotId.getWf_sort();
                adInfo.biddingFlag = "1";
                adInfo.adOnlineStatus = slotId.getAd_online_staus();
                adInfo.fetchDuration = System.currentTimeMillis() - slotId.getStartFetchTime();
                adInfo.reqCount = slotId.getReq_count();
                adInfo.retryCount = slotId.getRty_cn();
                adInfo.isForce = slotId.isIs_force();
                wrapper.setAdInfo(adInfo);
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0L;
                if (!config.isPreload) {
                    AdReporter.reportAdShow(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求全屏视频广告成功", !config.isPreload);
                // As in the reward loader, the waterfall receives the ad only when both the
                // preload flag and config.adInfo are present.
                if (config.adInfo != null && config.isPreload) {//预请求走这个
                    config.adInfo.onLoad(wrapper);
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(wrapper);
                    }
                }
            }


            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                BLogger.e("UAD_LOG", "Sigmob onInterstitialAdPreLoadFail:" + placementId);
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdPreLoadSuccess:" + placementId);
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                try {
                    if (config.isPreload) {
                        new StringBuilder().append(error.getErrorCode()).append(":").append(error.getMessage());
                    } else {
                        AdReporter.reportAdErrorWithSlot(slotId, "smb", 60007, error.getErrorCode() + ":" + error.getMessage());
                    }
                    // Same routing as the reward load error: the waterfall's onError and loadNext
                    // when config.adInfo exists, the fullScreenListener otherwise.
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(error.getErrorCode(), error.getMessage())) {
                            config.adInfo.loadNext("smb");
                        }
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(error.getErrorCode(), error.getMessage());
                        }
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdLoadError:" + placementId + " error:" + error.getErrorCode() + ":" + error.getMessage());
                } catch (Exception e) {

                }
            }

            @Override
            public void onInterstitialAdShow(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdShow:" + placementId);

                // The show time is taken before reporting. The close callback uses it both for the
                // exposure duration and to decide the reward.
                showStartTime = System.currentTimeMillis();
                AdReporter.reportAdImpress(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            private long showStartTime = 0;

            @Override
            public void onInterstitialAdShowError(WindAdError error, String placementId) {
                try {
                    // Show errors are reported by slot id with 60009 and forwarded as
                    // onVideoError. Nothing is retried.
                    AdReporter.reportAdErrorBySlotId(slotId.getSlotId(), "smb", 60009, error.getErrorCode() + ":" + error.getMessage());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdShowError:" + placementId + " error:" + error.getErrorCode() + ":" + error.getMessage());
                } catch (Exception e) {

                }
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClicked:" + placementId);
                try {
                    AdReporter.reportAdClick(wrapper.getAdInfo());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onAdVideoBarClick();
                    }

                    if (wrapper.getAdInfo() == null) {
                        return;
                    }
                    // The download start is reported once per loaded ad, based on wrapper.isApp()
                    // like the other formats.
                    if (wrapper.isApp() && !clickReported) {
                        AdReporter.reportAdDownloadStart(wrapper.getAdInfo());
                        GdtAdLoader.addPendingInstallAd(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                        clickReported = true;
                    }
                } catch (Exception e) {

                }
            }

            // A per-load flag, as in the other listeners, so only the first qualifying click
            // reports a download start.
            private boolean clickReported;

            @Override
            public void onInterstitialAdClosed(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClosed:" + placementId);
                try {
                    // This listener has no reward callback, so close decides the reward:
                    // completion is reported on every close, and a reward only when
                    // isRewardTimeReached accepts the time since show. The listener then receives
                    // onVideoComplete, onRewardVerify and onAdClose in that order, and the next
                    // video is preloaded.
                    long timeoffset = System.currentTimeMillis() - showStartTime;
                    AdReporter.reportAdClose(wrapper.getAdInfo());
                    AdReporter.reportAdExposure(wrapper.getAdInfo(), timeoffset);
                    AdReporter.reportAdComplete(wrapper.getAdInfo());
                    boolean isReward = UnionAdCacheSelector.isRewardTimeReached(wrapper.getAdInfo(), timeoffset);
                    if (isReward) {
                        AdReporter.reportAdReward(wrapper.getAdInfo());
                    }
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "Sigmob isReward:" + isReward);
                        wrapper.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        wrapper.getAdInteractionListener().onAdClose();
                    }

                    AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {

                }

            }

        });

        // Stored before loadAd. The success callback reads the ecpm through this field, and the
        // win and loss notifications pick it over smbSplashAd.
        wrapper.smbInterstitialAd = ad;
        ad.loadAd();
    }

    /**
     * Loads a Sigmob splash ad but presents it as a full-screen video ad. The WindSplashAD goes
     * into a UnionFullScreenVideoAdImpl's smbSplashAd field, and splash events are mapped onto
     * full-screen callbacks. The fetch delay comes from the adx manager's splash timeout rather
     * than a parameter. Like loadSplashAd, it does not check sdkInitialized, and a null slot fails
     * with 60001.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config == null) return;
        if (slot == null) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60001, "请求Sigmob全屏开屏广告错误");
            }
            if (config.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "smb", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求Sigmob全屏开屏广告错误 60001", true);
            return;
        }
        final String slotLabel = slot.getSlotId() + " unitId:" + slot.getUnitId();
        AdReporter.cacheSlot(slot, "smb", config.isPreload);
        BLogger.d("UAD_SPLASH_LOG", slotLabel + "请求Sigmob全屏开屏广告");
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(slot.getUnitId(), null, null);
        splashAdRequest.setDisableAutoHideAd(true);
        splashAdRequest.setFetchDelay((int) AdTool.getAdTool().getAdxManager().getSplashTimeout());
        final UnionFullScreenVideoAdImpl wrapper = new UnionFullScreenVideoAdImpl(null, "smb");
        wrapper.smbSplashAd = new WindSplashAD(splashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdLoadSuccess:" + placementId);
                // Created through AdInfo2.create like loadSplashAd, unlike the reward and
                // interstitial loaders. It adds biddingFlag "1" like the interstitial loader.
                final AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId());
                adInfo.requestTag = config.slotId;
                try {
                    // Same SDK-ecpm rule as loadSplashAd. If parsing fails, the cpm stays unset
                    // and the failure is only logged.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(wrapper.smbSplashAd.getEcpm());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(wrapper.smbSplashAd.getEcpm()) / 100).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.biddingFlag = "1";
                adInfo.webInfo = slot.getWebInfo();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                wrapper.setAdInfo(adInfo);
                AdReporter.reportAdFill(adInfo);
                adInfo.fetchDuration = 0L;
                if (!config.isPreload) {
                    AdReporter.reportAdShow(adInfo);
                }
                BLogger.d("UAD_SPLASH_LOG", slotLabel + ("2".equals(adInfo.wfSwitch) ? "Sigmob请求bidding全屏开屏广告成功 cpm=" : "Sigmob请求全屏开屏广告成功 cpm=") + adInfo.cpm);
                if (config.adInfo != null && config.isPreload) {//预请求走这个
                    config.adInfo.onLoad(wrapper);
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(wrapper);
                    }
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdLoadFail:" + placementId + " error:" + error.getErrorCode() + " msg:" + error.getMessage());
                if (config.isPreload) {
                    new StringBuilder().append(error.getErrorCode()).append(":").append(error.getMessage());
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "smb", 60007, error.getErrorCode() + ":" + error.getMessage());
                }

                // On load failure, the waterfall in config.adInfo moves to the next source while
                // it is not exhausted. The fullScreenListener hears the error only when there is
                // no waterfall or it is exhausted. loadInterstitialAd instead lets the waterfall's
                // onError decide.
                if (config.adInfo != null && !config.adInfo.isExhausted()) {
                    config.adInfo.loadNext("smb");
                    return;
                }

                if (config.fullScreenListener != null) {
                    config.fullScreenListener.onError(error.getErrorCode(), "请求Sigmob全屏开屏广告失败 " + error.getMessage());
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdShowError:" + placementId + " error:" + error.getErrorCode() + " msg:" + error.getMessage());
                if (config.isPreload) {
                    new StringBuilder().append(error.getErrorCode()).append(":").append(error.getMessage());
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "smb", 60009, error.getErrorCode() + ":" + error.getMessage());
                }
                // A show error is forwarded as onVideoError, matching the interstitial path; the
                // waterfall is not consulted.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                // The show time is recorded before reporting, and close uses it for the exposure
                // duration.
                showStartTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdShow:" + placementId);
                AdReporter.reportAdImpress(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdClick:" + placementId);
                AdReporter.reportAdClick(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }

                if (wrapper.getAdInfo() == null) {
                    return;
                }
                if (wrapper.getAdInfo().isApp && !clickReported) {
                    AdReporter.reportAdDownloadStart(wrapper.getAdInfo());
                    GdtAdLoader.addPendingInstallAd(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    clickReported = true;
                }
            }

            private boolean clickReported;

            @Override
            public void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdSkip:" + placementId);
                AdReporter.reportAdSkip(wrapper.getAdInfo());

                // A skip counts as a rewarded end. The listener gets onSkippedVideo and then
                // onRewardVerify(true) with no watch-time check, the render listener is told
                // rendering failed, and the next video is preloaded.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onSkippedVideo();
                    wrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (wrapper.renderListener != null) {
                    wrapper.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdSkip preloadUnionVideoAd");
                AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
            }

            // One value per load call. It stays 0 when the show callback has not fired.
            private long showStartTime = 0;

            @Override
            public void onSplashAdClose(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdClose:" + placementId);
                AdReporter.reportAdClose(wrapper.getAdInfo());
                // Close follows the same steps as skip: exposure is reported, then onAdClose and
                // onRewardVerify(true) regardless of watch time. The render listener then gets
                // onRenderFail, and the next video is preloaded.
                AdReporter.reportAdExposure(wrapper.getAdInfo(), System.currentTimeMillis() - showStartTime);

                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdClose();
                    wrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (wrapper.renderListener != null) {
                    wrapper.renderListener.onRenderFail("smb onSplashAdClose");
                }
                BLogger.d("UAD_SPLASH_LOG", slotLabel + " Sigmob onSplashAdClose preloadUnionVideoAd");
                AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
            }
        });
        // loadAd runs last, so wrapper.smbSplashAd is already set when the success callback reads
        // its ecpm.
        wrapper.smbSplashAd.loadAd();
    }

}
