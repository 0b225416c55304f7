/*
 * Adapts the mobad SDK's reward video ad to the union ad layer: init2 starts the SDK,
 * loadRewardVideo requests an ad and wraps it in a RewardVideoAdWrapper, and the two notification
 * methods report bidding outcomes back to the SDK. The static sdkInitialized flag gates both
 * loadRewardVideo and exitSdk, so init2 has to succeed before either does real work. A load result
 * goes to the waterfall object in config.adInfo or to config.rewardListener. The per-load listener
 * then reports play, click, reward and close events through AdReporter and forwards them to the
 * wrapper's interaction listener. The init flag, the install-listener map and the play start time
 * are static, so every ad this class creates shares them.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.fallback.WaterfallCallback;

import java.util.WeakHashMap;

public final class OppoRewardVideoAds {
    // Set once the SDK init callback has fired, whether it succeeded or failed.
    private static boolean sdkInitialized = false;
    /**
     * Created lazily on the first add. Entries are weakly keyed by packageName, so one can
     * disappear once nothing else holds that key string.
     */
    private static WeakHashMap<String, AdInfo2> installListeners;
    /**
     * Wall-clock millis of the most recent onVideoPlayStart from any ad; both close handlers
     * subtract it to get exposure time, so plays from different ads share this one value.
     */
    private static long videoPlayStartTime;

    /**
     * Registers adInfo under its package name; an empty key or null adInfo is ignored, and a
     * repeated key replaces the earlier entry.
     */
    public static void addInstallListener(String key, AdInfo2 adInfo) {
        if (!TextUtils.isEmpty(key) && adInfo != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap();
            }

            BLogger.d("UAD_LOG", "添加进OPPO安装监听队列 " + key);
            installListeners.put(key, adInfo);
        }
    }

    /**
     * Skips work when appKey is empty or a prior success already set the flag; a failed attempt
     * leaves the flag false, so a later call tries again.
     */
    public static void init2(Context context, String appKey, boolean debug) {
        if (!TextUtils.isEmpty(appKey) && !sdkInitialized) {
            try {
                // When the ADX manager forbids permissions, the builder gets setAdvanceModel(2);
                // otherwise only the debug flag is set.
                boolean forbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
                InitParams.Builder builder = new InitParams.Builder();
                builder = builder.setDebug(debug);
                if (forbidPerm) {
                    builder.setAdvanceModel(2);
                }

                InitParams initParams = builder.build();
                MobAdManager.getInstance().init(context, appKey, initParams, new IInitListener() {
                    public void onSuccess() {
                        // Only this callback sets the flag, and both outcomes are reported to
                        // AdReporter, with 1 for success and 0 plus the message for failure.
                        OppoRewardVideoAds.sdkInitialized = true;
                        AdReporter.reportAdInit("op", 1, "");
                        BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                    }

                    public void onFailed(String message) {
                        AdReporter.reportAdInit("op", 0, message);
                        BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + message, true);
                    }
                });
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
                e.printStackTrace();
            }

        }
    }

    /**
     * A null config makes the call a no-op, because every result path reads config.adInfo,
     * config.rewardListener or config.isPreload.
     */
    public static void loadRewardVideo(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config != null) {
            // With no slot or an uninitialized SDK, no request is made: the waterfall moves to its
            // next source if it is not exhausted, otherwise the reward listener gets error 60006.
            if (slot == null || !sdkInitialized) {
                WaterfallCallback fallback = config.adInfo;
                int errorCode = 60006;
                if (fallback != null && !config.adInfo.isExhausted()) {
                    config.adInfo.loadNext("op");
                } else if (config.rewardListener != null) {
                    config.rewardListener.onError(60006, "请求Oppo激励视频广告错误");
                }

                if (!config.isPreload) {
                    // Error reporting is skipped for preloads; a missing slot is reported under
                    // slot id 0.
                    long slotId = slot == null ? 0L : slot.getSlotId();
                    String source = "op";
                    // The flag can only be true here when slot is null, so that case reports
                    // 60001, while an uninitialized SDK reports 60006; for example, a null slot
                    // with the SDK ready reports slot 0 with 60001.
                    if (sdkInitialized) {
                        errorCode = 60001;
                    }

                    AdReporter.reportAdErrorBySlotId(slotId, source, errorCode, "");
                } else if (slot != null) {
                    slot.getSlotId();
                }

                BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
            } else {
                slot.setAdCount(1);

                BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + slot.getUnitId(), !config.isPreload);
                // A preload for a unit that already has a buffered ad sends no request and calls
                // onClose on the waterfall object instead.
                if (config.isPreload && AdCacheManager.hasAdPositionBuff(slot.getUnitId())) {
                    if (config.adInfo != null) {
                        config.adInfo.onClose();
                    }

                } else {
                    AdReporter.reportAdSlot(slot, "op", config.isPreload);

                    // The wrapper exists before the listener so that every callback can reach the
                    // loaded ad, its AdInfo2 and the caller's interaction listener through it.
                    final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("op");
                    IRewardVideoAdListener videoAdListener = new IRewardVideoAdListener() {
                        // Per-load guard so that repeated clicks report a download start and
                        // register for install tracking at most once.
                        private boolean installRegistered;

                        // Builds the AdInfo2 from the slot and the loaded ad, reports the fill,
                        // then hands the wrapper to the waterfall for preloads or to the reward
                        // listener otherwise.
                        public void onAdSuccess() {
                            AdInfo2 adInfo = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), wrapper.opAd);
                            adInfo.source = "op";
                            adInfo.requestTag = config.slotId;
                            adInfo.appInfo = slot.getAppInfo();
                            adInfo.webInfo = slot.getWebInfo();

                            try {
                                String cpm;
                                // When wf_switch is "2" the SDK's ECPM is used: it is stored raw
                                // in ecpm and divided by 100 with two decimals into cpm, so 1234
                                // becomes "12.34". Otherwise the slot's configured cpm is used.
                                if ("2".equals(slot.getWf_switch())) {
                                    adInfo.ecpm = wrapper.opAd.getECPM();
                                    cpm = String.format("%.2f", wrapper.opAd.getECPM() / 100f);
                                    // String.format follows the default locale, which may use a
                                    // comma as the decimal separator, so commas are turned back
                                    // into dots for later parseDouble calls.
                                    cpm = cpm.replace(",", ".");
                                } else {
                                    cpm = slot.getCpm();
                                }

                                adInfo.cpm = cpm;
                            } catch (Exception e) {
                                Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                            }

                            adInfo.wfSwitch = slot.getWf_switch();
                            adInfo.wfSort = slot.getWf_sort();
                            adInfo.validTime = slot.getValid_time();
                            // Measured from the slot's start time, so this includes any time spent
                            // before this adapter issued the request.
                            adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                            adInfo.reqCount = slot.getReq_count();
                            adInfo.retryCount = slot.getRty_cn();
                            adInfo.isForce = slot.isIs_force();
                            adInfo.adWatchAgainType = slot.getAdWatchAgain();
                            wrapper.setAdInfo(adInfo);
                            AdReporter.reportAdFill(adInfo);
                            // Cleared after the fill report, so later reports that reuse this
                            // AdInfo2 carry a fetch duration of 0.
                            adInfo.fetchDuration = 0L;
                            if (!config.isPreload) {
                                AdReporter.reportAdShow(adInfo);
                            }

                            BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !config.isPreload);
                            if (config.adInfo != null && config.isPreload) {
                                config.adInfo.onLoad(wrapper);
                            } else if (config.rewardListener != null) {
                                config.rewardListener.onLoad(wrapper);
                            }

                        }

                        public void onAdFailed(int code, String message) {
                        }

                        // Failures are reported with code 60007 unless the load is a preload. If
                        // the waterfall's onError returns false, the waterfall moves on to its
                        // next source; without a waterfall, the reward listener gets the error.
                        public void onAdFailed(String message) {
                            BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + message, !config.isPreload);
                            if (!config.isPreload) {
                                AdReporter.reportAdErrorWithSlot(slot, "op", 60007, message);
                            }

                            if (config.adInfo != null) {
                                if (!config.adInfo.onError(60007, message)) {
                                    config.adInfo.loadNext("op");
                                }
                            } else if (config.rewardListener != null) {
                                config.rewardListener.onError(60007, message);
                            }

                        }

                        public void onVideoPlayStart() {
                            // Starts the exposure timer that both close handlers read.
                            OppoRewardVideoAds.videoPlayStartTime = System.currentTimeMillis();
                            AdReporter.reportAdImpress(wrapper.getAdInfo());
                            if (wrapper.getAdInteractionListener() != null) {
                                wrapper.getAdInteractionListener().onAdShow();
                            }

                        }

                        public void onVideoPlayComplete() {
                            AdReporter.reportAdComplete(wrapper.getAdInfo());
                            if (wrapper.getAdInteractionListener() != null) {
                                wrapper.getAdInteractionListener().onVideoComplete();
                            }

                        }

                        public void onAdClick(long playTime) {
                            if (wrapper.getAdInteractionListener() != null) {
                                wrapper.getAdInteractionListener().onAdVideoBarClick();
                            }

                            AdReporter.reportAdClick(wrapper.getAdInfo());
                            // Only app ads, that is those with isApp set, are tracked for install,
                            // keyed by their packageName.
                            if (wrapper.getAdInfo() != null && wrapper.getAdInfo().isApp && !this.installRegistered) {
                                AdReporter.reportAdDownloadStart(wrapper.getAdInfo());
                                OppoRewardVideoAds.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                                this.installRegistered = true;
                            }

                        }

                        // Shows the watch-again dialog, reports close and exposure time (for
                        // example, play start at 10000 and close at 25000 gives 15000), then
                        // preloads the next video ad. Exceptions are swallowed so that closing
                        // never throws into the SDK.
                        public void onVideoPlayClose(long playTime) {
                            try {
                                FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                                AdReporter.reportAdClose(wrapper.getAdInfo());
                                AdReporter.reportAdExposure(wrapper.getAdInfo(), System.currentTimeMillis() - OppoRewardVideoAds.videoPlayStartTime);
                                BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                                AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
                            } catch (Exception e) {
                            }

                        }

                        public void onVideoPlayError(String message) {
                            // Reported directly by slot id with code 60009, whatever the preload
                            // flag.
                            AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "op", 60009, message);
                            if (wrapper.getAdInteractionListener() != null) {
                                wrapper.getAdInteractionListener().onVideoError();
                            }

                        }

                        public void onReward(Object... args) {
                            AdReporter.reportAdReward(wrapper.getAdInfo());
                            if (wrapper.getAdInteractionListener() != null) {
                                // The second argument is 2 when
                                // UnionAdCacheManager.feedDialogShown is set and 1 otherwise.
                                wrapper.getAdInteractionListener().onRewardVerify(true, UnionAdCacheManager.feedDialogShown ? 2 : 1, 3000, "");
                            }

                        }

                        public void onLandingPageOpen() {
                        }

                        // Runs the same close sequence as onVideoPlayClose, so the dialog, close
                        // report and preload also happen when the landing page closes.
                        public void onLandingPageClose() {
                            try {
                                FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                                AdReporter.reportAdClose(wrapper.getAdInfo());
                                AdReporter.reportAdExposure(wrapper.getAdInfo(), System.currentTimeMillis() - OppoRewardVideoAds.videoPlayStartTime);
                                BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                                AdFetchDispatcher.preloadVideoAd(wrapper.getAdInfo());
                            } catch (Exception e) {
                            }

                        }
                    };
                    // opAd must be assigned before loadAd, because onAdSuccess reads wrapper.opAd
                    // to build the AdInfo2 and read its ECPM. The ad is bound to the current
                    // non-ad activity.
                    wrapper.opAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), videoAdListener);
                    // The request gives up after 2000 ms; the result arrives through the listener
                    // above.
                    wrapper.opAd.loadAd(new RewardVideoAdParams.Builder().setFetchTimeout(2000L).build());
                }
            }
        }
    }

    /**
     * A null ad is ignored.
     */
    public static void showRewardVideo(RewardVideoAd ad) {
        if (ad != null) {
            ad.showAd();
        }

    }

    /**
     * Returns early unless at least one argument is a UnionRewardVideoAd. The loser must be a
     * RewardVideoAdWrapper, because its opAd receives the loss notice. Any cast, parse or null
     * failure is caught and reported as a bidding error.
     */
    public static void sendLossNotification(long slotId, final Object winningAd, final Object loserAd) {
        try {
            if (!(winningAd instanceof UnionRewardVideoAd) && !(loserAd instanceof UnionRewardVideoAd)) {
                return;
            }

            if (winningAd != null && ((UnionRewardVideoAd) winningAd).getAdInfo() != null) {
                String winBidderCode = "other";
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winningAd).getAdInfo().unitId);
                // A winner cpm of "1" is replaced by the unit's lowest cpm from the ADX manager,
                // and the result is scaled by 100; for example, "3.5" gives 350.0, while "1" with
                // a lowest cpm of 5 gives 500.0.
                double reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) winningAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winningAd).getAdInfo().cpm) * 100.0;
                // Winner sources map to bidder codes, with gdt becoming ylh and ks becoming kuai;
                // any other source stays "other".
                if ("gdt".equals(((UnionRewardVideoAd) winningAd).getAdInfo().source)) {
                    winBidderCode = "ylh";
                } else if ("ks".equals(((UnionRewardVideoAd) winningAd).getAdInfo().source)) {
                    winBidderCode = "kuai";
                }

                BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + winBidderCode, true);
                BiddingReportData bestAdvData = BiddingReports.getLossReportData("op", (UnionRewardVideoAd) winningAd, (UnionRewardVideoAd) loserAd);
                // When BiddingReports returns a source, its report cpm overrides the price and
                // bidder code, and the price and source are written back onto the loser's AdInfo2.
                if (!TextUtils.isEmpty(bestAdvData.getSource())) {
                    reportPrice = bestAdvData.getReportCpm() * 100.0;
                    if ("gdt".equals(bestAdvData.getSource())) {
                        winBidderCode = "ylh";
                    } else if ("ks".equals(bestAdvData.getSource())) {
                        winBidderCode = "kuai";
                    }

                    ((UnionRewardVideoAd) loserAd).getAdInfo().reportCpm = reportPrice / 100.0 + "";
                    ((UnionRewardVideoAd) loserAd).getAdInfo().bidSource = bestAdvData.getSource();
                    BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + winBidderCode, true);
                }

                ((RewardVideoAdWrapper) loserAd).opAd.notifyRankLoss(1, winBidderCode, (int) reportPrice);
                AdReporter.reportThirdBiddingCompare("op", slotId, ((UnionRewardVideoAd) winningAd).getAdInfo(), (UnionRewardVideoAd) loserAd, "third_bidding_loss");
                return;
            }

            // With no winning ad, the loss is reported against the slot's average cpm scaled by
            // 100, with bidder "other".
            if (winningAd == null && loserAd != null) {
                double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                ((RewardVideoAdWrapper) loserAd).opAd.notifyRankLoss(1, "other", (int) (avgCpm * 100.0));
                AdReporter.reportThirdBiddingCompare("op", slotId, null, loserAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdReporter.reportThirdBiddingError("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }

    }

    /**
     * Returns unless the winner is a UnionRewardVideoAd with an AdInfo2, and the winner must also
     * be a RewardVideoAdWrapper. The SDK is told the runner-up's price, not the winner's own ecpm.
     */
    public static void sendWinNotification(long slotId, Object winningAd, Object loserAd) {
        try {
            if (!(winningAd instanceof UnionRewardVideoAd) || winningAd == null || ((UnionRewardVideoAd) winningAd).getAdInfo() == null) {
                return;
            }

            BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd) winningAd).getAdInfo().ecpm, true);
            double reportPrice;
            // The runner-up price comes from the loser's cpm, with "1" again replaced by the
            // lowest cpm, scaled by 100; BiddingReports may override it and stamp the loser's
            // AdInfo2.
            if (loserAd != null && loserAd instanceof UnionRewardVideoAd) {
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loserAd).getAdInfo().unitId);
                reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) loserAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) loserAd).getAdInfo().cpm) * 100.0;
                BiddingReportData bidding = BiddingReports.getWinReportData("op", (UnionRewardVideoAd) winningAd, (UnionRewardVideoAd) loserAd);
                if (!TextUtils.isEmpty(bidding.getSource())) {
                    reportPrice = bidding.getReportCpm() * 100.0;
                    ((UnionRewardVideoAd) loserAd).getAdInfo().reportCpm = reportPrice / 100.0 + "";
                    ((UnionRewardVideoAd) loserAd).getAdInfo().bidSource = bidding.getSource();
                }
            } else {
                // With no loser, the slot's average cpm scaled by 100 stands in for the runner-up
                // price.
                reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
            }

            BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高 reportPrice=" + reportPrice, true);
            BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd) winningAd).getAdInfo().ecpm, true);
            ((RewardVideoAdWrapper) winningAd).opAd.notifyRankWin((int) reportPrice);
            AdReporter.reportThirdBiddingCompare("op", slotId, ((UnionRewardVideoAd) winningAd).getAdInfo(), loserAd, "third_bidding_win");
        } catch (Exception e) {
            AdReporter.reportThirdBiddingError("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }

    }

    /**
     * Only calls exit after a successful init and while a non-ad activity is current; any
     * exception is swallowed.
     */
    public static void exitSdk() {
        try {
            if (sdkInitialized && UnionActivityUtils.getInstance().getCurrentNotAdActivity() != null) {
                MobAdManager.getInstance().exit(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
            }
        } catch (Exception e) {
        }

    }
}
