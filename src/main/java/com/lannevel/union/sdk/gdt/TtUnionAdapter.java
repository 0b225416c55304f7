/*
 * Bridges TTAdSdk to the union ad layer: it initializes the SDK for an app id, turns each union
 * request into an SDK AdSlot, and wraps each returned SDK ad in a union wrapper whose AdInfo2 is
 * filled from the UnionAdSlot. It also sends bid win and loss prices back to the SDK ad objects.
 * Each loader hands its outcome to a WaterfallCallback or AdRequestConfig.adInfo so the waterfall
 * can try the next source, or else to the caller's listener, while AdReporter records request,
 * fill, show and error events. The static sdkInitialized flag is shared state: it turns true only
 * in the start callback of initSdk, and every public loader except loadBannerAd refuses to request
 * until it does. Prices given to the SDK's win and loss calls are cpm values multiplied by 100,
 * while prices read back from SDK media extra info are divided by 100 into two-decimal cpm
 * strings.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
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
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFeedAdImpl;
import com.lannevel.union.sdk.adapter.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.cache.BiddingReports;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache.WaterfallOffsets;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class TtUnionAdapter {
    /**
     * Set to true only by the success callback of TTAdSdk.start in initSdk and never reset in this
     * class. Loaders read it and answer with 60006, or step the waterfall, while it is false. It
     * is package-private, so other classes in this package can read it as well.
     */
    static boolean sdkInitialized;
    /**
     * Last app id accepted by initSdk, written before the SDK init is attempted, so it holds even
     * when start later fails. initSdk compares new ids against it, and loadRewardVideoAd2 passes
     * it to ExtraParamsUtils when it builds the media extra.
     */
    private static String appId;
    /**
     * Config built by the most recent initSdk call that got past its guard and handed to
     * TTAdSdk.init; a new app id replaces it with a freshly built one rather than changing the old
     * one.
     */
    private static TTAdConfig adConfig;
    /**
     * Package name to AdInfo2 map filled by registerInstallListener and null until the first
     * registration. As a WeakHashMap, an entry can vanish once nothing else holds its package-name
     * key, and a second registration for the same package replaces the earlier AdInfo2.
     */
    public static WeakHashMap<String, AdInfo2> installListeners;

    // 获取应用名称
    private static String getAppName(Context context) {
        // Starts as "" so that any failure, including a label that is a CharSequence but not a
        // String and so fails the cast, yields an empty app name for TTAdConfig instead of
        // aborting initSdk.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = (String) (packageManager.getApplicationLabel(applicationInfo));
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * Tells the winning SDK ad object it won, passes the second price, then reports the
     * comparison. It dispatches on the runtime type of winBidder: a reward winner accepts any
     * loser, while the splash, interaction, banner, feed and full-screen branches run only when
     * the loser has the same union type. Each branch passes the second price to win() and the
     * winner's own integer price to setPrice(). Any exception from a cast, a parse or missing ad
     * info ends the call with a third_bidding_win error report, so nothing is thrown to the
     * caller.
     */
    public static void sendWinNotification(long slotId, Object winBidder, Object loseBidder) {

        try {
            if (winBidder instanceof UnionRewardVideoAd) {
                if (winBidder != null && ((UnionRewardVideoAd) winBidder).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd) winBidder).getAdInfo().price, true);
                    // Second price handed to win(); each source below is multiplied by 100, so a
                    // loser cpm of "8.50" becomes 850.0.
                    double secondeCpm = 0;
                    // A reward loser supplies its own cpm, except that the value "1" is swapped
                    // for the platform's lowest cpm of the loser's unit id. Any other loser,
                    // including null, falls to the average cpm of slotId times 100. Example: loser
                    // cpm "1" with getLowestCpm returning 5 gives the string "5", parsed and
                    // scaled to 500.0.
                    if (loseBidder != null && loseBidder instanceof UnionRewardVideoAd) {
                        int platformCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loseBidder).getAdInfo().unitId);
                        secondeCpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) loseBidder).getAdInfo().cpm) ? String.valueOf(platformCpm) : ((UnionRewardVideoAd) loseBidder).getAdInfo().cpm) * 100;
                        //使用平台数据获取比价回传上报的竞品cpm
                        BiddingReportData biddingReportData = BiddingReports.getWinReportData("tt", (UnionRewardVideoAd) winBidder, (UnionRewardVideoAd) loseBidder);
                        // A BiddingReports entry with a non-empty source overrides the second
                        // price and is written back into the loser's AdInfo2 together with that
                        // source. Example: getReportCpm of 6.5 gives secondeCpm 650.0, and
                        // reportCpm becomes "6.5" after dividing by 100.0.
                        if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                            secondeCpm = biddingReportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) loseBidder).getAdInfo().reportCpm = secondeCpm / 100.0 + "";
                            ((UnionRewardVideoAd) loseBidder).getAdInfo().bidSource = biddingReportData.getSource();
                        }
                    } else {
                        // 取平台的平均值
                        secondeCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + secondeCpm, true);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd) winBidder).getAdInfo().price, true);
                    // 通知头条竞胜
                    ((RewardVideoAdWrapper) winBidder).ttAd.win(secondeCpm);
                    ((RewardVideoAdWrapper) winBidder).ttAd.setPrice((double) ((UnionRewardVideoAd) winBidder).getAdInfo().price);
                    // The report takes the winner's AdInfo2 and the raw loser object, which in
                    // this reward branch may be null or of another ad type.
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionRewardVideoAd) winBidder).getAdInfo(), loseBidder, "third_bidding_win");
                }
            } else if (winBidder instanceof UnionSplashAd && loseBidder instanceof UnionSplashAd) {
                // The splash, interaction, banner and feed branches share one shape: the second
                // price is the loser's cpm times 100 with no fallback, so a null or non-numeric
                // cpm throws and ends in the error report at the bottom. Splash reaches the SDK
                // object through getTTSplashAd, interaction through getTTFullScreenVideoAd, banner
                // through BannerAdWrapper.ttAd and feed through getTtNativeExpressAd.
                if (winBidder != null && ((UnionSplashAd) winBidder).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) winBidder).getAdInfo().price, true);
                    // 通知头条竞胜
                    double secondeCpm = Double.parseDouble(((UnionSplashAd) loseBidder).getAdInfo().cpm) * 100;
                    ((UnionSplashAd) winBidder).getTTSplashAd().win(secondeCpm);
                    ((UnionSplashAd) winBidder).getTTSplashAd().setPrice((double) ((UnionSplashAd) winBidder).getAdInfo().price);
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionSplashAd) winBidder).getAdInfo(), loseBidder, "third_bidding_win");
                }
            } else if (winBidder instanceof UnionInteractionAd && loseBidder instanceof UnionInteractionAd) {
                if (winBidder != null && ((UnionInteractionAd) winBidder).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) winBidder).getAdInfo().price, true);
                    // 通知头条竞胜
                    double secondeCpm = Double.parseDouble(((UnionInteractionAd) loseBidder).getAdInfo().cpm) * 100;
                    ((UnionInteractionAd) winBidder).getTTFullScreenVideoAd().win(secondeCpm);
                    ((UnionInteractionAd) winBidder).getTTFullScreenVideoAd().setPrice((double) ((UnionInteractionAd) winBidder).getAdInfo().price);
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionInteractionAd) winBidder).getAdInfo(), loseBidder, "third_bidding_win");
                }
            } else if (winBidder instanceof UnionBannerAd && loseBidder instanceof UnionBannerAd) {
                // The cast to BannerAdWrapper requires the banner winner to be that wrapper; any
                // other UnionBannerAd implementation throws ClassCastException into the catch
                // below.
                if (winBidder != null && ((UnionBannerAd) winBidder).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "TT banner sendWinNotification ecpm=" + ((UnionBannerAd) winBidder).getAdInfo().price, true);
                    // 通知头条竞胜
                    double secondeCpm = Double.parseDouble(((UnionBannerAd) loseBidder).getAdInfo().cpm) * 100;
                    ((BannerAdWrapper) winBidder).ttAd.win(secondeCpm);
                    ((BannerAdWrapper) winBidder).ttAd.setPrice((double) ((UnionBannerAd) winBidder).getAdInfo().price);
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionBannerAd) winBidder).getAdInfo(), loseBidder, "third_bidding_win");
                }
            } else if (winBidder instanceof UnionFeedAd && loseBidder instanceof UnionFeedAd) {
                // Here the second price is parsed before the log line, so a bad loser cpm stops
                // the branch before anything is logged or sent.
                if (winBidder != null && ((UnionFeedAd) winBidder).getAdInfo() != null) {
                    double secondeCpm = Double.parseDouble(((UnionFeedAd) loseBidder).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_FEED_LOG", "tt feed sendWinNotification ecpm=" + ((UnionFeedAd) winBidder).getAdInfo().price, true);
                    // 通知头条竞胜
                    ((UnionFeedAd) winBidder).getTtNativeExpressAd().win(secondeCpm);
                    ((UnionFeedAd) winBidder).getTtNativeExpressAd().setPrice((double) ((UnionFeedAd) winBidder).getAdInfo().price);
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionFeedAd) winBidder).getAdInfo(), loseBidder, "third_bidding_win");
                }
            } else if (winBidder instanceof UnionFullScreenVideoAd && loseBidder instanceof UnionFullScreenVideoAd) {
                if (winBidder != null && ((UnionFullScreenVideoAd) winBidder).getAdInfo() != null) {
                    // The full-screen second price starts at the highest cpm held in the ad cache
                    // buffers, is replaced outright by the loser's cpm when the loser has info,
                    // and falls back to the slot average times 100 when the result is zero or
                    // negative. Example: buffer maximum 3.0 and loser cpm "2.5" give 250.0, not
                    // 300.0, because the loser value replaces the buffer value instead of
                    // competing with it.
                    double secondeCpm = AdCacheManager.getMaxCpmInBuffs() * 100;
                    if (loseBidder != null && ((UnionFullScreenVideoAd) loseBidder).getAdInfo() != null) {
                        secondeCpm = Double.parseDouble(((UnionFullScreenVideoAd) loseBidder).getAdInfo().cpm) * 100;
                    }
                    if (secondeCpm <= 0) {
                        secondeCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    // A full-screen wrapper holds one of three SDK ad kinds; the first non-null
                    // among ttFullScreenAd, ttFeedAd and ttSplashAd receives win and setPrice, and
                    // if all three are null only the report below runs. loadRenderSplashAd is the
                    // loader that fills ttSplashAd.
                    BLogger.d("UAD_FULL_LOG", "tt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) winBidder).getAdInfo().price, true);
                    // 通知头条竞胜

                    if (((UnionFullScreenVideoAdImpl) winBidder).ttFullScreenAd != null) {
                        ((UnionFullScreenVideoAdImpl) winBidder).ttFullScreenAd.win(secondeCpm);
                        ((UnionFullScreenVideoAdImpl) winBidder).ttFullScreenAd.setPrice((double) ((UnionFullScreenVideoAd) winBidder).getAdInfo().price);
                    } else if (((UnionFullScreenVideoAdImpl) winBidder).ttFeedAd != null) {
                        ((UnionFullScreenVideoAdImpl) winBidder).ttFeedAd.win(secondeCpm);
                        ((UnionFullScreenVideoAdImpl) winBidder).ttFeedAd.setPrice((double) ((UnionFullScreenVideoAd) winBidder).getAdInfo().price);
                    } else if (((UnionFullScreenVideoAdImpl) winBidder).ttSplashAd != null) {
                        ((UnionFullScreenVideoAdImpl) winBidder).ttSplashAd.win(secondeCpm);
                        ((UnionFullScreenVideoAdImpl) winBidder).ttSplashAd.setPrice((double) ((UnionFullScreenVideoAd) winBidder).getAdInfo().price);
                    }
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionFullScreenVideoAd) winBidder).getAdInfo(), loseBidder, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Errors are reported under the same third_bidding_win key as the success report,
            // carrying the exception's localized message.
            AdReporter.reportThirdBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }


    }

    /**
     * Tells the losing SDK ad object it lost, passing the winning price, a reason code and a
     * winner-source label, then reports the comparison. Unlike the win path, a branch is chosen
     * when either argument has the union type, so both arguments must still hold that type for the
     * casts below to succeed; otherwise the catch reports the error. The winner's source is
     * relabelled for the SDK: "gdt" becomes "ylh", "ks" becomes "kuai", and any other source sends
     * an empty label.
     */
    public static void sendLossNotification(long slotId, Object winBidder, Object lostBidder) {

        try {
            if (winBidder instanceof UnionRewardVideoAd || lostBidder instanceof UnionRewardVideoAd) {
                if (winBidder != null && ((UnionRewardVideoAd) winBidder).getAdInfo() != null) {
                    // The winner's cpm string, with "1" swapped for the platform's lowest cpm of
                    // the winner's unit, is scaled by 100. Example: a winner cpm of "12.00" from
                    // source "gdt" sends reportPrice 1200.0 with the label "ylh".
                    int plaformCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winBidder).getAdInfo().unitId);
                    String winCpm = ("1".equals(((UnionRewardVideoAd) winBidder).getAdInfo().cpm) ? String.valueOf(plaformCpm) : ((UnionRewardVideoAd) winBidder).getAdInfo().cpm);
                    double reportPrice = Double.parseDouble(winCpm) * 100;
                    String source = "";
                    if ("gdt".equals(((UnionRewardVideoAd) winBidder).getAdInfo().source)) {
                        source = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) winBidder).getAdInfo().source)) {
                        source = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + source, true);
                    //使用平台数据获取比价回传上报的价格
                    BiddingReportData biddingReportData = BiddingReports.getLossReportData("tt", (UnionRewardVideoAd) winBidder, (UnionRewardVideoAd) lostBidder);
                    // A BiddingReports entry overrides both price and label: the label defaults to
                    // "kuai", which covers a "ks" source, "gdt" maps to "ylh", and any other
                    // source is sent unchanged. Example: source "ks" with report cpm 7.0 sends
                    // 700.0 with "kuai" and stores reportCpm "7.0" and bidSource "ks" in the
                    // loser's AdInfo2.
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        reportPrice = biddingReportData.getReportCpm() * 100;
                        source = "kuai";
                        if ("gdt".equals(biddingReportData.getSource())) {
                            source = "ylh";
                        } else if (!"ks".equals(biddingReportData.getSource())) {
                            source = biddingReportData.getSource();
                        }
                        ((UnionRewardVideoAd) lostBidder).getAdInfo().reportCpm = reportPrice / 100.0 + "";
                        ((UnionRewardVideoAd) lostBidder).getAdInfo().bidSource = biddingReportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + source, true);
                    }
                    // 通知头条竞败
                    ((RewardVideoAdWrapper) lostBidder).ttAd.loss(reportPrice, "102", source);
                    // Reason "102" is sent whenever a winner with ad info exists, whether or not a
                    // BiddingReports entry changed the price.
                    AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionRewardVideoAd) winBidder).getAdInfo(), lostBidder, "third_bidding_loss");
                } else if (winBidder == null && lostBidder != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((RewardVideoAdWrapper) lostBidder).ttAd.loss(avgCpm * 100, "100", "");
                    AdReporter.reportThirdBiddingCompare("tt", slotId, null, lostBidder, "third_bidding_loss");
                }
            } else if (winBidder instanceof UnionSplashAd || lostBidder instanceof UnionSplashAd) {
                // Splash, interaction, banner and feed losses send the winner's cpm times 100
                // directly with reason "102"; these branches have no path for a missing winner, so
                // a null winner throws on getAdInfo and the catch reports it.
                double winCpm = Double.parseDouble(((UnionSplashAd) winBidder).getAdInfo().cpm) * 100;
                String source = "";
                if ("gdt".equals(((UnionSplashAd) winBidder).getAdInfo().source)) {
                    source = "ylh";
                } else if ("ks".equals(((UnionSplashAd) winBidder).getAdInfo().source)) {
                    source = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + winCpm);
                ((UnionSplashAd) lostBidder).getTTSplashAd().loss(winCpm, "102", source);
                AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionSplashAd) winBidder).getAdInfo(), (UnionSplashAd) lostBidder, "third_bidding_loss");
            } else if (winBidder instanceof UnionInteractionAd || lostBidder instanceof UnionInteractionAd) {
                double winCpm = Double.parseDouble(((UnionInteractionAd) winBidder).getAdInfo().cpm) * 100;
                String source = "";
                if ("gdt".equals(((UnionInteractionAd) winBidder).getAdInfo().source)) {
                    source = "ylh";
                } else if ("ks".equals(((UnionInteractionAd) winBidder).getAdInfo().source)) {
                    source = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "插屏tt sendLossNotification reportPrice=" + winCpm);
                ((UnionInteractionAd) lostBidder).getTTFullScreenVideoAd().loss(winCpm, "102", source);
                AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionInteractionAd) winBidder).getAdInfo(), lostBidder, "third_bidding_loss");
            } else if (winBidder instanceof UnionBannerAd || lostBidder instanceof UnionBannerAd) {
                // Banner losses reach the SDK through BannerAdWrapper.ttAd, so the loser must be
                // that wrapper for the cast to succeed.
                double winCpm = Double.parseDouble(((UnionBannerAd) winBidder).getAdInfo().cpm) * 100;
                String source = "";
                if ("gdt".equals(((UnionBannerAd) winBidder).getAdInfo().source)) {
                    source = "ylh";
                } else if ("ks".equals(((UnionBannerAd) winBidder).getAdInfo().source)) {
                    source = "kuai";
                }
                BLogger.e("UAD_BANNER_LOG", "tt banner sendLossNotification reportPrice=" + winCpm);
                ((BannerAdWrapper) lostBidder).ttAd.loss(winCpm, "102", source);
                AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionBannerAd) winBidder).getAdInfo(), lostBidder, "third_bidding_loss");
            } else if (winBidder instanceof UnionFeedAd || lostBidder instanceof UnionFeedAd) {
                double winCpm = Double.parseDouble(((UnionFeedAd) winBidder).getAdInfo().cpm) * 100;
                String source = "";
                if ("gdt".equals(((UnionFeedAd) winBidder).getAdInfo().source)) {
                    source = "ylh";
                } else if ("ks".equals(((UnionFeedAd) winBidder).getAdInfo().source)) {
                    source = "kuai";
                }
                BLogger.d("UAD_FEED_LOG", "tt feed sendLossNotification reportPrice=" + winCpm);
                ((UnionFeedAd) lostBidder).getTtNativeExpressAd().loss(winCpm, "102", source);
                AdReporter.reportThirdBiddingCompare("tt", slotId, ((UnionFeedAd) winBidder).getAdInfo(), lostBidder, "third_bidding_loss");
            } else if (winBidder instanceof UnionFullScreenVideoAd || lostBidder instanceof UnionFullScreenVideoAd) {
                // info stays null without a usable winner and is then built further down, so the
                // report in this branch always receives an AdInfo2.
                AdInfo2 info = null;
                // The full-screen loss price is the larger of the buffer maximum and the winner's
                // cpm, both times 100, with the label taken from the winner's source. Example:
                // buffer maximum 3.0 and winner "4.5" give 450.0, while a buffer maximum of 5.0
                // with the same winner keeps 500.0.
                double winCpm = AdCacheManager.getMaxCpmInBuffs() * 100;
                String source = "";

                if (winBidder != null && ((UnionFullScreenVideoAd) winBidder).getAdInfo() != null) {
                    info = ((UnionFullScreenVideoAd) winBidder).getAdInfo();
                    if (winCpm < Double.parseDouble(info.cpm) * 100) {
                        winCpm = Double.parseDouble(info.cpm) * 100;
                    }
                    if ("gdt".equals(info.source)) {
                        source = "ylh";
                    } else if ("ks".equals(info.source)) {
                        source = "kuai";
                    }
                }
                // A price of zero or below, as when the buffer maximum is 0 and there is no
                // winner, falls back to the slot's average cpm times 100.
                if (winCpm <= 0) {
                    winCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                BLogger.d("UAD_FULL_LOG", "tt full sendLossNotification reportPrice=" + winCpm);
                // Same first-non-null order as the win path; reason "102" is sent here even when
                // no winner existed.
                if (((UnionFullScreenVideoAdImpl) lostBidder).ttFullScreenAd != null) {
                    ((UnionFullScreenVideoAdImpl) lostBidder).ttFullScreenAd.loss(winCpm, "102", source);
                } else if (((UnionFullScreenVideoAdImpl) lostBidder).ttFeedAd != null) {
                    ((UnionFullScreenVideoAdImpl) lostBidder).ttFeedAd.loss(winCpm, "102", source);
                } else if (((UnionFullScreenVideoAdImpl) lostBidder).ttSplashAd != null) {
                    ((UnionFullScreenVideoAdImpl) lostBidder).ttSplashAd.loss(winCpm, "102", source);
                }
                // Without winner info a fresh AdInfo2 carries only cpm, set back to the unscaled
                // price, so a sent price of 400.0 is reported as cpm "4.0".
                if (info == null) {
                    info = new AdInfo2();
                    info.cpm = (winCpm / 100) + "";
                }
                AdReporter.reportThirdBiddingCompare("tt", slotId, info, lostBidder, "third_bidding_loss");
            }
        } catch (Exception local) {
            // The catch logs the message and reports under third_bidding_loss, so a failed
            // notification never throws to the caller.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + local.getMessage());
            AdReporter.reportThirdBiddingError("tt", slotId, "third_bidding_loss", local.getLocalizedMessage());
        }
    }

    /**
     * Initializes TTAdSdk. It returns early when the id is empty, or when the SDK has already
     * reported success and no different id was stored before. A new non-empty id after an earlier
     * one rebuilds the config and runs init again. sdkInitialized turns true only in the start
     * callback, so a second call with the same id before that callback is not blocked.
     */
    public static void initSdk(Context context, String appId, boolean debug, final UnionCustomController customController) {
        // Example trace: after a success with id "A", calling again with "A" returns here, as does
        // any call with an empty id; calling with "B" passes because the stored id is non-empty
        // and differs, and everything below runs again. Before any success, every non-empty id
        // passes.
        if (TextUtils.isEmpty(appId) || (sdkInitialized && (TextUtils.isEmpty(TtUnionAdapter.appId) || TtUnionAdapter.appId.equals(appId)))) {
            return;
        }
        try {
            // Stored before the config is built, so a failed start still records this id; a later
            // call with the same id passes the guard again because sdkInitialized stays false.
            TtUnionAdapter.appId = appId;
            // The config carries the app label from getAppName and the caller's debug flag, allows
            // notifications, and turns multi-process support off.
            adConfig = new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(context))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .debug(debug)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .build();
            // The custom controller answers the SDK's privacy queries: location, phone state,
            // Wi-Fi state, Android id use and audio recording are all refused by returning false,
            // while IMEI, OAID, Android id and MAC address are each supplied from GlobalConfig.
            adConfig.setCustomController(new TTCustomController() {
                @Override
                public boolean isCanUseLocation() {
                    return false;
                }

                @Override
                public String getDevImei() {
                    return GlobalConfig.getImei();
                }

                @Override
                public String getDevOaid() {
                    return GlobalConfig.getOAID();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }

                @Override
                public boolean isCanUseWifiState() {
                    return false;
                }

                @Override
                public String getAndroidId() {
                    return GlobalConfig.getAndroidId();
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return false;
                }

                @Override
                public boolean isCanUsePermissionRecordAudio() {
                    return false;
                }

                @Override
                public String getMacAddress() {
                    return GlobalConfig.getMac();
                }

                @Override
                public boolean alist() {
                    // Evaluated on each call, so it follows the adx manager's current state: true
                    // unless isForbidPerm() returns true.
                    return !AdTool.getAdTool().getAdxManager().isForbidPerm();
                }
            });
            // init runs first with the config and start runs after it; only the start callbacks
            // change sdkInitialized or report the outcome.
            TTAdSdk.init(context, adConfig);
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    // The flag flips first, then the optional customController gets
                    // onInitEnd("tt"), and the init is reported with status 1 and an empty
                    // message.
                    sdkInitialized = true;
                    if (customController != null) {
                        customController.onInitEnd("tt");
                    }
                    AdReporter.reportAdInit("tt", 1, "");
                    BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                }

                @Override
                public void fail(int i, String s) {
                    // Failure reports the SDK's own code and message and leaves sdkInitialized
                    // false, so loaders keep rejecting and a later initSdk with the same id can
                    // try again.
                    AdReporter.reportAdInit("tt", i, s);
                    BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                }
            });
        } catch (Exception local) {
            // A thrown exception is reported with status 0, and a null exception message becomes
            // "" in the report.
            AdReporter.reportAdInit("tt", 0, local.getMessage() == null ? "" : local.getMessage());
            BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
            local.printStackTrace();
        }


    }

    /**
     * Banner广告 请求
     *
     * @param slot
     * @param uacBannerAdListener
     */
    public static void loadBannerAd(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener uacBannerAdListener, final WaterfallCallback callback, final String slotId, final boolean isBuff) {
        // A zero express width falls back to the screen width in dp; the height is passed as the
        // slot gives it, so 0 stays 0.
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        // isBuff selects the PRELOAD load type and otherwise LOAD, a switch that recurs in the
        // other loaders; the ad count comes from the slot unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressViewWidth, slot.getExpressViewHeight())
                .build();
        AdReporter.reportRealSlot(slot, "tt");

        // The native loader is created for the current activity from UnionActivityUtils, and the
        // result arrives in the anonymous listener below.
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Request errors are reported as 60007 with "code:message" only for non-buffer
                // loads. After that, a WaterfallCallback that is not exhausted gets
                // loadNext("tt"), and the listener receives the SDK error only when there is no
                // callback or it is exhausted.
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacBannerAdListener != null) {
                    uacBannerAdListener.onError(code, message);
                }
                BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list follows the same fallback choice with code -1, and 60008 is
                // reported whether or not this was a buffer load.
                if (list == null || list.size() == 0) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else if (uacBannerAdListener != null) {
                        uacBannerAdListener.onError(-1, "请求banner模版广告无返回数据");
                    }
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");

                    BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告无返回数据");
                } else {
                    // Each returned ad gets its own AdInfo2 copied from the slot with source "tt",
                    // so ads from one request share slot settings but not info objects.
                    List<UnionBannerAd> ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                        info.requestTag = slotId;
                        info.appInfo = slot.getAppInfo();
                        info.webInfo = slot.getWebInfo();
                        info.template = slot.getTemplate();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        info.source = "tt";
                        try {
                            // With wf_switch "2" the SDK's media extra price is used: price keeps
                            // the raw integer and cpm is that value divided by 100 with two
                            // decimals. String.format uses the default locale, so a comma
                            // separator is turned back into a dot. Example: price 1234 gives cpm
                            // "12.34" even where the locale prints "12,34". Any exception is only
                            // logged and the ad is still wrapped. Other switch values copy the
                            // slot's configured cpm; the later loaders repeat this price rule.
                            if ("2".equals(slot.getWf_switch())) {
                                info.price = (Integer) list.get(i).getMediaExtraInfo().get("price");
                                String cpm = String.format("%.2f", ((Integer) list.get(i).getMediaExtraInfo().get("price")) / 100f);
                                info.cpm = cpm.replace(",", ".");
                            } else {
                                info.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            Log.e("UAD_BANNER_LOG", "tt setCpm error:" + e.getMessage());
                        }
                        info.wfSwitch = slot.getWf_switch();
                        info.wfSort = slot.getWf_sort();
                        info.validTime = slot.getValid_time();
                        // Fetch time runs from the slot's start time to this callback. It goes out
                        // with the fill report and is then set to 0, so the show report just below
                        // and later readers of this AdInfo2 see 0.
                        info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        info.reqCount = slot.getReq_count();
                        info.retryCount = slot.getRty_cn();
                        info.isForce = slot.isIs_force();
                        // A wrapper is built for every ad but added to the list only when a
                        // listener exists; the fill report, and for non-buffer loads the show
                        // report, go out either way.
                        UnionBannerAd ad = new BannerAdWrapper(list.get(i), info, slot);
                        if (uacBannerAdListener != null) {
                            ads.add(ad);
                        }
                        AdReporter.reportAdFill(info);
                        info.fetchDuration = 0;
                        if (!isBuff) {
                            AdReporter.reportAdShow(info);
                        }
                        BLogger.d("UAD_BANNER_LOG", "请求TT banner模版广告成功 cpm=" + ad.getCpm() + " wf_switch=" + info.wfSwitch);
                    }
                    if (uacBannerAdListener != null) {
                        uacBannerAdListener.onLoad(ads);
                    }
                }
            }
        });


    }

    /**
     * Requests one splash ad on a copy of the slot and passes the given timeout, cast to int, to
     * the SDK. The result arrives only through onSplashRenderSuccess, while onSplashLoadSuccess
     * does nothing.
     */
    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener uacSplashAdListener, WaterfallCallback callback, final String slotId, long timeout, boolean isBuff) {
        // The request works on a clone; if clone() throws, slot becomes null and the call is
        // rejected below as if no slot had been given.
        UnionAdSlot clonedSlot = null;
        try {
            clonedSlot = slot.clone();
        } catch (Exception ignored) {
        }
        slot = clonedSlot;
        if (slot == null || !sdkInitialized) {
            if (uacSplashAdListener != null) {
                // The rejection is handled only when a listener exists. When the SDK is not ready
                // and the waterfall has sources left, it moves on without an error; otherwise the
                // listener gets 60006 and the report uses 60001 if the SDK was ready, meaning the
                // slot was missing, or 60006 if not.
                if (!sdkInitialized && callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    uacSplashAdListener.onError(60006, "请求TT开屏广告错误");
                    AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
                    BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
                }
            }
            return;
        }
        AdReporter.reportRealSlot(slot, "tt");

        // Sizes default to the full screen: express width in dp, image size in px, and express
        // height as the screen height converted to dp. A positive slot height replaces the express
        // height and is converted to px for the image height, so both stay in step; the width is
        // never taken from the slot.
        float expressViewWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int width = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
        int height = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float expressViewHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), height);
        if (slot.getExpressViewHeight() > 0) {
            expressViewHeight = slot.getExpressViewHeight();
            height = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), expressViewHeight);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + adSlot.getCodeId() + " timeout=" + timeout);
        // finalSlot exists because slot was reassigned above and therefore cannot be captured by
        // the anonymous listener.
        final UnionAdSlot finalSlot = slot;
        // The long timeout is cast to int for the SDK; a value above Integer.MAX_VALUE would wrap
        // around.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad is treated like an empty response: the waterfall moves on if it can,
                // otherwise the listener gets -1, and 60008 is reported only for non-buffer loads.
                if (ad == null) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else if (uacSplashAdListener != null) {
                        uacSplashAdListener.onError(-1, "请求TT开屏广告无返回数据");
                    }
                    if (isBuff) {
                        finalSlot.getSlotId();
                    } else {
                        AdReporter.reportAdErrorBySlotId(finalSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                    return;
                }
                AdInfo2 info = AdInfo2.create(finalSlot.getSlotId(), finalSlot.getUnitId(), ad);
                info.requestTag = slotId;
                info.appInfo = finalSlot.getAppInfo();
                info.webInfo = finalSlot.getWebInfo();
                try {
                    // Same price rule as in loadBannerAd, read from the splash ad's media extra
                    // info.
                    if ("2".equals(finalSlot.getWf_switch())) {
                        info.price = (Integer) ad.getMediaExtraInfo().get("price");
                        String cpm = String.format("%.2f", ((Integer) ad.getMediaExtraInfo().get("price")) / 100f);
                        info.cpm = cpm.replace(",", ".");
                    } else {
                        info.cpm = finalSlot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "tt splash cpm error:" + e.getMessage());
                }
                info.wfSort = finalSlot.getWf_sort();
                info.wfSwitch = finalSlot.getWf_switch();
                info.unitId = finalSlot.getUnitId();
                info.validTime = finalSlot.getValid_time();
                info.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                UnionSplashAd splash = new SplashAdWrapper(ad, info);
                AdReporter.reportAdFill(info);
                info.fetchDuration = 0;
                if (uacSplashAdListener != null) {
                    uacSplashAdListener.onLoad(splash);
                }
                BLogger.d("UAD_LOG", ("2".equals(info.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" : "请求TT开屏广告成功 cpm=") + splash.getAdInfo().cpm + " unitId=" + splash.getAdInfo().unitId);
            }


            // Loading alone delivers nothing; the ad is handled once it has rendered.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Non-buffer loads report 60007 with "code:message"; then the waterfall moves on
                // if it can, otherwise the listener receives the SDK's own code and message.
                if (isBuff) {
                    String msg = csjAdError.getCode() + ":" + csjAdError.getMsg();
                } else {
                    AdReporter.reportAdErrorWithSlot(finalSlot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacSplashAdListener != null) {
                    uacSplashAdListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }

            // A render failure is handled exactly like a load failure, and the ad object passed in
            // is not used.
            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                if (isBuff) {
                    String msg = csjAdError.getCode() + ":" + csjAdError.getMsg();
                } else {
                    AdReporter.reportAdErrorWithSlot(finalSlot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacSplashAdListener != null) {
                    uacSplashAdListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }

        }, (int) timeout);

    }


    /**
     * Loads one full-screen video ad and wraps it as a UnionInteractionAd delivered inside a
     * one-element list. When the SDK is not ready the listener always gets 60006, with no
     * waterfall step.
     */
    public static void loadInteractionAd(UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener uacInteractionAdListener,
                                         final WaterfallCallback callback, final String requestScene,
                                         final boolean isBuff) {
        if (slot == null || !sdkInitialized) {
            if (uacInteractionAdListener != null) {
                uacInteractionAdListener.onError(60006, "请求TT插屏视频广告错误");
            }
            // Only non-buffer rejections are reported, with 60001 when the SDK is ready but the
            // slot is null and 60006 otherwise.
            if (isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误60006 isBuff:" + isBuff, true);
            return;
        }
        // The caller's slot object itself is set to one ad, so the count stays 1 for any later use
        // of the same slot.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + isBuff);
        // The express size is fixed at 1080x1920 whatever the slot holds; slot orientation 0 is
        // sent as 2 and any other value as 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        AdReporter.reportRealSlot(slot, "tt");

        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Here the waterfall step or listener error comes before the 60007 report, which
                // buffer loads skip.
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacInteractionAdListener != null) {
                    uacInteractionAdListener.onError(code, message);
                }

                if (isBuff) {
                    String msg = code + ":" + message;
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + code + " : " + message + " isBuff:" + isBuff);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (ttFullScreenVideoAd == null) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else if (uacInteractionAdListener != null) {
                        uacInteractionAdListener.onError(-1, "请求TT模版新插屏广告无返回数据");
                    }

                    // A null ad is reported as 60008 even for buffer loads.
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                } else {
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), 0, ttFullScreenVideoAd);
                    info.requestTag = requestScene;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    info.template = slot.getTemplate();
                    info.expressViewWidth = slot.getExpressViewWidth();
                    info.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // Same price rule as in loadBannerAd, read from the full-screen ad's media
                        // extra info.
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                            String cpm = String.format("%.2f", ((Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price")) / 100f);
                            info.cpm = cpm.replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.wfSwitch = slot.getWf_switch();
                    info.retryCount = slot.getRty_cn();
                    info.wfSort = slot.getWf_sort();
                    info.validTime = slot.getValid_time();
                    info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    // InteractionAdImpl receives isBuff and the slot along with the SDK ad; the
                    // wrapper is listed only when a listener exists, but fill and non-buffer show
                    // reports go out regardless.
                    UnionInteractionAd ad = new InteractionAdImpl(ttFullScreenVideoAd, info, isBuff, slot);
                    if (uacInteractionAdListener != null) {
                        ads.add(ad);
                    }
                    AdReporter.reportAdFill(info);
                    info.fetchDuration = 0;
                    if (!isBuff) {
                        AdReporter.reportAdShow(info);
                    }
                    BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + ad.toString());
                    if (uacInteractionAdListener != null) {
                        uacInteractionAdListener.onLoad(ads);
                    }
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });

    }

    /**
     * Rejects when the SDK is not ready, reporting the error even for buffer loads, and otherwise
     * hands the request to one of two draw loaders.
     */
    public static void loadDrawVideoAd(UnionAdSlot slot, final WaterfallCallback callback, final UnionDrawVideoAd.UnionDrawVideoAdListener uacDrawVideoAdListener, final String slotId, final boolean isBuff) {
        if (slot == null || !sdkInitialized) {
            if (uacDrawVideoAdListener != null) {
                uacDrawVideoAdListener.onError(60006, "请求TT视频流广告错误");
            }
            AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 60006", true);

            return;
        }
        BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + slot.getAdCount());
        // Slot type 1 goes to the self-render loader; every other type goes to the express loader.
        if (slot.getSlotType() == 1) {//自渲染
            loadDrawFeedAd2(slot, callback, uacDrawVideoAdListener, slotId, isBuff);
            return;
        }
        loadExpressDrawFeedAd2(slot, callback, uacDrawVideoAdListener, slotId, isBuff);
    }

    private static void loadDrawFeedAd2(UnionAdSlot slot, final WaterfallCallback callback, final UnionDrawVideoAd.UnionDrawVideoAdListener uacDrawVideoAdListener, final String slotId, final boolean isBuff) {
        // A zero slot width or height becomes 1080 or 1920, and non-zero values are truncated to
        // int and used for both image and express size. Example: 720.6 by 0 requests 720 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int) slot.getExpressViewWidth(), slot.getExpressViewHeight() == 0 ? 1920 : (int) slot.getExpressViewHeight())
                .setExpressViewAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int) slot.getExpressViewWidth(), slot.getExpressViewHeight() == 0 ? 1920 : (int) slot.getExpressViewHeight())
                .setAdCount(slot.getAdCount())
                .build();
        AdReporter.reportRealSlot(slot, "tt");

        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacDrawVideoAdListener != null) {
                    uacDrawVideoAdListener.onError(code, message);
                }
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // An empty response reports 60008 only for non-buffer loads, after the waterfall
                // or listener has been told.
                if (list == null || list.isEmpty()) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else if (uacDrawVideoAdListener != null) {
                        uacDrawVideoAdListener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                    }
                    if (!isBuff) {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                } else {
                    // Each ad's cpm comes straight from the slot, since draw ads have no bidding
                    // price path; every ad is listed whether or not a listener exists, and no show
                    // report is sent.
                    List<UnionDrawVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        info.requestTag = slotId;
                        info.appInfo = slot.getAppInfo();
                        info.webInfo = slot.getWebInfo();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        info.screenType = slot.getScreenType();
                        info.template = slot.getTemplate();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        info.cpm = slot.getCpm();
                        info.wfSwitch = slot.getWf_switch();
                        info.wfSort = slot.getWf_sort();
                        info.validTime = slot.getValid_time();
                        info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        UnionDrawVideoAd ad = new DrawVideoAdImpl(list.get(i), info, slot);
                        ads.add(ad);
                        ad.setAdInfo(info);
                        AdReporter.reportAdFill(info);
                        info.fetchDuration = 0;
                        BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + ad.toString());
                    }
                    if (uacDrawVideoAdListener != null) {
                        uacDrawVideoAdListener.onLoad(ads);
                    }
                }
            }
        });
    }

    private static void loadExpressDrawFeedAd2(UnionAdSlot slot, final WaterfallCallback callback, final UnionDrawVideoAd.UnionDrawVideoAdListener uacDrawVideoAdListener, final String slotId, final boolean isBuff) {
        // Defaults are the screen width in dp and the screen height converted to dp; a non-zero
        // slot value replaces each after truncation to a whole number, so 390.7 becomes 390.0.
        float expressViewWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int height = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float expressViewHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), height);
        if (slot.getExpressViewWidth() != 0) {
            expressViewWidth = (int) slot.getExpressViewWidth();
        }
        if (slot.getExpressViewHeight() != 0) {
            expressViewHeight = (int) slot.getExpressViewHeight();
        }
        BLogger.d("UAD_LOG", "tt draw width:" + expressViewWidth + " height:" + expressViewHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(slot.getAdCount())
                .build();
        AdReporter.reportRealSlot(slot, "tt");

        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else if (uacDrawVideoAdListener != null) {
                        uacDrawVideoAdListener.onError(-1, "请求TT视频流模版广告无返回数据");
                    }
                    if (!isBuff) {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                } else {
                    List<UnionDrawVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Info objects are built as in the self-render draw loader, passing 3 to
                        // AdInfo2.create and taking cpm from the slot.
                        AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), 3, list.get(i));
                        info.requestTag = slotId;
                        info.appInfo = slot.getAppInfo();
                        info.webInfo = slot.getWebInfo();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        info.screenType = slot.getScreenType();
                        info.template = slot.getTemplate();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        info.cpm = slot.getCpm();
                        info.wfSwitch = slot.getWf_switch();
                        info.wfSort = slot.getWf_sort();
                        info.validTime = slot.getValid_time();
                        info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                        UnionDrawVideoAd ad = new DrawVideoAdImpl(list.get(i), info, slot);
                        ads.add(ad);
                        ad.setAdInfo(info);
                        AdReporter.reportAdFill(info);
                        info.fetchDuration = 0;
                        BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + ad.toString());
                    }
                    if (uacDrawVideoAdListener != null) {
                        uacDrawVideoAdListener.onLoad(ads);
                    }
                }
            }

            // The error path mirrors the self-render draw loader: waterfall or listener first,
            // then a 60007 report for non-buffer loads.
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacDrawVideoAdListener != null) {
                    uacDrawVideoAdListener.onError(code, message);
                }
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + code + " : " + message);
            }
        });
    }

    /**
     * Loads one reward video either for direct use or for the preload buffer, chosen by
     * config.isPreload. Results go to config.adInfo when preloading with one, otherwise to
     * config.rewardListener.
     */
    public static void loadRewardVideoAd2(UnionAdSlot slot, AdRequestConfig config) {
        // A null config ends the call without any callback or report, since it carries every
        // listener.
        if (config == null) {
            return;
        }
        // When not ready, rewardListener gets 60006 first; the error report is skipped for
        // preloads.
        if (slot == null || !sdkInitialized) {
            if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "请求TT激励视频广告错误");
            }
            if (config.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT激励视频广告错误60006", true);
            return;
        }
        // As in the interaction loader, the caller's slot is set to one ad.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + slot.getUnitId(), !config.isPreload);
        // A preload for a unit already held in the ad cache buffer makes no request; when
        // config.adInfo.onError returns false, loadNext("tt") follows.
        if (config.isPreload && AdCacheManager.hasAdPositionBuff(slot.getUnitId())) {
            if (config.adInfo != null && !config.adInfo.onError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                config.adInfo.loadNext("tt");
            }
            return;
        }
        // ext carries "unitId=" plus the unit id, the user id is the device id, and the media
        // extra is built by ExtraParamsUtils from the appId stored by initSdk.
        StringBuilder extra = new StringBuilder();
        extra.append("unitId=" + slot.getUnitId());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(config.isPreload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdTool.getAdTool().getDeviceId())
                .setMediaExtra(ExtraParamsUtils.getExtraParams(appId, slot))
                .setExt(extra.toString())
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        // This report carries the preload flag, unlike the reports in the callback-driven loaders.
        AdReporter.reportRealSlot(slot, "tt", config.isPreload);

        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                if (ttRewardVideoAd == null) {
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("tt");
                    } else if (config.rewardListener != null) {
                        config.rewardListener.onError(-1, "请求TT激励视频广告无返回数据");
                    }
                    if (config.isPreload) {
                        slot.getSlotId();
                    } else {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                } else {
                    AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), ttRewardVideoAd);
                    info.requestTag = config.slotId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    try {
                        // transUuid is read back from the media extra sent with the request; if
                        // that text is not valid JSON the exception is printed and transUuid is
                        // left unset.
                        JSONObject jsonObject = new JSONObject(adSlot.getMediaExtra());
                        info.transUuid = jsonObject.optString("transUuid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Same price rule as in loadBannerAd, read from the reward ad's media
                        // extra info.
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price");
                            String cpm = String.format("%.2f", ((Integer) ttRewardVideoAd.getMediaExtraInfo().get("price")) / 100f);
                            info.cpm = cpm.replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    info.validTime = slot.getValid_time();
                    info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    info.reqCount = slot.getReq_count();
                    info.retryCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    info.adWatchAgainType = slot.getAdWatchAgain();
                    info.adOnlineStatus = slot.getAd_online_staus();
                    // A preload whose material is already cached for this slot is dropped: it is
                    // reported as an impression, config.adInfo is offered error 60007, and nothing
                    // is wrapped or delivered. Direct loads deliver even when the material is
                    // cached.
                    boolean isExist = UnionAdCacheSelector.isRewardVideoCached(slot.getSlotId(), ttRewardVideoAd);
                    if (config.isPreload && isExist) {
                        BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                        AdReporter.reportAdImpress(info);
                        if (config.adInfo != null && !config.adInfo.onError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.loadNext("tt");
                        }
                        return;
                    }
                    UnionRewardVideoAd ad = new RewardVideoAdWrapper(ttRewardVideoAd, info);
                    AdReporter.reportAdFill(info);
                    info.fetchDuration = 0;
                    if (!config.isPreload)
                        AdReporter.reportAdShow(info);
                    BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !config.isPreload);
                    // A preload with config.adInfo hands the wrapper to the waterfall; any other
                    // case, including a preload without adInfo, goes to rewardListener.
                    if (config.adInfo != null && config.isPreload) {
                        config.adInfo.onLoad(ad);
                    } else if (config.rewardListener != null) {
                        config.rewardListener.onLoad(ad);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Every error is sent to reportAdDropThird, and the 60007 report is skipped for
                // preloads. When config.adInfo exists it alone is told: onError returning false
                // triggers loadNext, and rewardListener hears nothing.
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT激励视频广告失败 " + code + " : " + message);
                AdReporter.reportAdDropThird(slot, "tt", code, message);
                if (config.isPreload) {
                    String msg = code + ":" + message;
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                if (config.adInfo != null) {
                    if (!config.adInfo.onError(code, message)) {
                        config.adInfo.loadNext("tt");
                    }
                } else if (config.rewardListener != null) {
                    config.rewardListener.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * Full-screen info-flow loader. It requests one express ad and wraps the first result as a
     * UnionFullScreenVideoAd. Not-initialized errors go to config.fullScreenListener; later results
     * go to config.adInfo or config.fullScreenListener.
     */
    public static void loadInfoFlowAd(UnionAdSlot slot, AdRequestConfig config) {
        if (config == null) {
            return;
        }
        if (slot == null || !sdkInitialized) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求TT全屏信息流广告错误");
            }
            if (config.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", (slot == null ? "" : slot.getUnitId()) + " 请求TT全屏信息流广告错误60006 isBuff:" + config.isPreload, true);
            return;
        }
        // A zero width falls back to the screen width in dp, the height is passed as given, and
        // the caller's slot is set to one ad.
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        slot.setAdCount(1);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(config.isPreload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressViewWidth, slot.getExpressViewHeight())
                .build();
        AdReporter.reportRealSlot(slot, "tt", config.isPreload);
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + expressViewWidth);
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The whole handler sits in a try that discards any exception, so a failure inside
                // the waterfall or listener callbacks ends silently.
                try {
                    BLogger.e("UAD_FEED_LOG", slot.getUnitId() + "请求TT模板信息流广告失败 msg" + message + " : " + code + " isBuff:" + config.isPreload, !config.isPreload);
                    if (!config.isPreload) {
                        AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                    }
                    if (config.adInfo != null) {
                        if (!config.adInfo.onError(code, message)) {
                            config.adInfo.loadNext("tt");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功 " + " isBuff:" + config.isPreload);
                // 60008 is reported only for a non-preload empty response; the waterfall or
                // listener is told below either way.
                if (config.isPreload || (list != null && list.size() != 0)) {
                    slot.getSlotId();
                } else {
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                }
                if (list == null || list.size() == 0) {
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("tt");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求TT全屏信息流视频广告无返回数据 isBuff:" + config.isPreload);
                    }
                } else {
                    // Only the first ad of the list is used; the price rule is the one from
                    // loadBannerAd.
                    AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), 3, list.get(0));
                    info.requestTag = config.slotId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (Integer) list.get(0).getMediaExtraInfo().get("price");
                            String cpm = String.format("%.2f", ((Integer) list.get(0).getMediaExtraInfo().get("price")) / 100f);
                            info.cpm = cpm.replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_FEED_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.validTime = slot.getValid_time();
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    // biddingFlag "1" is set by the full-screen style loaders (this one,
                    // loadRenderSplashAd and loadFullScreenVideoAd2) and by none of the others.
                    info.biddingFlag = "1";
                    info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    info.reqCount = slot.getReq_count();
                    info.retryCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    info.adOnlineStatus = slot.getAd_online_staus();
                    // Same duplicate rule as the reward loader, checked with isFullScreenAdCached:
                    // a cached preload is reported as an impression and dropped.
                    boolean isExist = UnionAdCacheSelector.isFullScreenAdCached(slot.getSlotId(), list.get(0));
                    if (config.isPreload && isExist) {
                        BLogger.d("UAD_LOG", "请求TT全屏信息流广告成功、存在相同的物料，不做缓存");
                        AdReporter.reportAdImpress(info);
                        if (config.adInfo != null && !config.adInfo.onError(60007, "请求TT信息流广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.loadNext("tt");
                        }
                        return;
                    }
                    UnionFullScreenVideoAd ad1 = new UnionFullScreenVideoAdImpl(list.get(0), info);
                    AdReporter.reportAdFill(info);
                    info.fetchDuration = 0;
                    if (!config.isPreload) {
                        AdReporter.reportAdShow(info);
                    }
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功:" + info.cpm);
                    // Same delivery rule as the reward loader, with fullScreenListener in place of
                    // rewardListener.
                    if (config.adInfo != null && config.isPreload) {
                        config.adInfo.onLoad(ad1);
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(ad1);
                    }


                }
            }
        });

    }

    /**
     * Loads feed ads; rejections when not ready go to the listener and are reported even for
     * buffer loads. Type 1 slots go to the self-render loader, which gets neither the waterfall
     * callback nor isBuff, and other types go to the express loader.
     */
    public static void loadFeedAd3(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener uacFeedAdListener, final WaterfallCallback callback, final String slotId, final boolean isBuff) {
        if (slot == null || !sdkInitialized) {
            if (uacFeedAdListener != null) {
                uacFeedAdListener.onError(60006, "请求TT信息流广告错误");
            }
            AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求TT信息流广告错误 60006", true);

            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 adCount = " + slot.getAdCount());
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId());
        if (slot.getSlotType() == 1) {//自渲染
            loadSelfRenderFeedAd(slot, uacFeedAdListener, slotId);
            return;
        }
        loadExpressFeedAd(slot, uacFeedAdListener, callback, slotId, isBuff);
    }

    private static void loadSelfRenderFeedAd(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener uacFeedAdListener, final String slotId) {
        // Self-render feed asks for 640x320 images and sets no load type, since no preload flag
        // reaches this method.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(slot.getAdCount())
                .build();
        AdReporter.reportRealSlot(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors go straight to the listener with no waterfall step, are recorded by
                // WaterfallOffsets for this slot, and are reported as 60007 on every call.
                if (uacFeedAdListener != null) {
                    uacFeedAdListener.onError(code, message);
                }
                WaterfallOffsets.collectFeedErrorUnitIds(slot, code, message, "tt");
                AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);

                BLogger.e("UAD_FEED_LOG", "请求TT信息流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.size() == 0) {
                    if (uacFeedAdListener != null) {
                        uacFeedAdListener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");

                    BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                } else {
                    List<UnionFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Self-render infos copy layout and retry data from the slot but set no
                        // cpm, wf fields or fetch duration, and only a fill report is sent.
                        AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        info.requestTag = slotId;
                        info.appInfo = slot.getAppInfo();
                        info.webInfo = slot.getWebInfo();
                        info.template = slot.getTemplate();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        info.retryCount = slot.getRty_cn();
                        UnionFeedAd ad = new UnionFeedAdImpl(list.get(i), info);
                        if (uacFeedAdListener != null) {
                            ads.add(ad);
                        }
                        AdReporter.reportAdFill(info);
                        BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + ad.toString());
                    }
                    if (uacFeedAdListener != null) {
                        uacFeedAdListener.onLoad(ads);
                    }
                }
            }
        });

    }

    private static void loadExpressFeedAd(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener uacFeedAdListener, final WaterfallCallback callback, final String slotId, final boolean isBuff) {
        // Width falls back to the screen width in dp, while the express height sent is always 0
        // whatever the slot holds.
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .build();

        AdReporter.reportRealSlot(slot, "tt");

        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failed unit is recorded by WaterfallOffsets before the waterfall or listener
                // is told; the 60007 report is skipped for buffer loads.
                WaterfallOffsets.collectFeedErrorUnitIds(slot, code, message, "tt");
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else if (uacFeedAdListener != null) {
                    uacFeedAdListener.onError(code, message);
                }
                if (!isBuff) {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty response reports 60008 even for buffer loads.
                if (list == null || list.size() == 0) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else if (uacFeedAdListener != null) {
                        uacFeedAdListener.onError(-1, "请求TT信息流模版广告无返回数据");
                    }
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");

                    BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告无返回数据");
                } else {
                    List<UnionFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                        info.requestTag = slotId;
                        info.appInfo = slot.getAppInfo();
                        info.webInfo = slot.getWebInfo();
                        info.template = slot.getTemplate();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                info.price = (Integer) list.get(i).getMediaExtraInfo().get("price");
                                String cpm = String.format("%.2f", ((Integer) list.get(i).getMediaExtraInfo().get("price")) / 100f);
                                info.cpm = cpm.replace(",", ".");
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
                        // Unlike the self-render wrapper, UnionFeedAdImpl here also receives
                        // isBuff and the slot; cpm follows the loadBannerAd price rule.
                        UnionFeedAd ad = new UnionFeedAdImpl(list.get(i), info, isBuff, slot);
                        if (uacFeedAdListener != null) {
                            ads.add(ad);
                        }
                        AdReporter.reportAdFill(info);
                        BLogger.d("UAD_FEED_LOG", "请求TT信息流模版广告成功 " + ad.toString());
                    }
                    if (uacFeedAdListener != null) {
                        uacFeedAdListener.onLoad(ads);
                    }
                }
            }
        });
    }


    /**
     * Config-driven splash loader: the rendered ad is wrapped as a UnionFullScreenVideoAd and
     * delivered through config.adInfo or config.fullScreenListener. Its timeout comes from the adx
     * manager, not from a parameter.
     */
    public static void loadRenderSplashAd(UnionAdSlot slot, AdRequestConfig config) {
        if (config == null) {
            return;
        }
        // As in loadSplashAd, the rejection is handled only when fullScreenListener exists, and an
        // unready SDK with waterfall sources left moves on without an error.
        if (slot == null || !sdkInitialized) {
            if (config.fullScreenListener != null) {
                if (!sdkInitialized && config.adInfo != null && !config.adInfo.isExhausted()) {
                    config.adInfo.loadNext("tt");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    config.fullScreenListener.onError(60006, "请求TT开屏广告错误");
                    AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告错误60006", true);
                }
            }
            return;
        }
        // The timeout is read from the adx manager and cast to int when passed to the SDK below.
        long timeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
        // logTag prefixes this request's log lines with the slot id and unit id, for example "1001
        // unitId:abc".
        String logTag = slot.getSlotId() + " unitId:" + slot.getUnitId();
        AdReporter.reportRealSlot(slot, "tt");

        float expressViewWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int width = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
        int height = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float expressViewHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), height);
        // Same sizing as loadSplashAd: a positive slot height replaces the screen height in both
        // dp and px.
        if (slot.getExpressViewHeight() > 0) {
            expressViewHeight = slot.getExpressViewHeight();
            height = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), expressViewHeight);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdLoadType(config.isPreload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        BLogger.d("UAD_SPLASH_LOG", logTag + " 请求tt开屏广告 unitId=" + adSlot.getCodeId());
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad steps the waterfall or errors the listener with -1; 60008 is reported
                // only for non-preload loads.
                if (ad == null) {
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("tt");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求TT开屏广告无返回数据");
                    }
                    if (config.isPreload) {
                        slot.getSlotId();
                    } else {
                        AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_SPLASH_LOG", logTag + "请求TT开屏广告无返回数据", true);
                    return;
                }
                AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), ad);
                info.requestTag = config.slotId;
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                try {
                    // Same price rule as in loadBannerAd, read from the splash ad's media extra
                    // info.
                    if ("2".equals(slot.getWf_switch())) {
                        info.price = (Integer) ad.getMediaExtraInfo().get("price");
                        String cpm = String.format("%.2f", ((Integer) ad.getMediaExtraInfo().get("price")) / 100f);
                        info.cpm = cpm.replace(",", ".");
                    } else {
                        info.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", logTag + "tt cpm error:" + e.getMessage());
                }
                info.wfSort = slot.getWf_sort();
                info.wfSwitch = slot.getWf_switch();
                info.unitId = slot.getUnitId();
                info.biddingFlag = "1";
                info.validTime = slot.getValid_time();
                info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                info.isForce = slot.isIs_force();
                info.adOnlineStatus = slot.getAd_online_staus();
                // Same duplicate rule as the other preload loaders: a cached preload is reported
                // as an impression, offered to config.adInfo as 60007, and dropped.
                boolean isExist = UnionAdCacheSelector.isFullScreenAdCached(slot.getSlotId(), ad);
                if (config.isPreload && isExist) {
                    BLogger.d("UAD_SPLASH_LOG", logTag + "请求TT全屏开屏广告成功、存在相同的物料，不做缓存");
                    AdReporter.reportAdImpress(info);
                    if (config.adInfo != null && !config.adInfo.onError(60007, "请求TT开屏广告成功、存在相同的物料，不做缓存")) {
                        config.adInfo.loadNext("tt");
                    }
                    return;
                }
                // The wrapper is built from info and "tt", and the SDK ad is then stored in
                // ttSplashAd, the third field the bidding win and loss paths check.
                UnionFullScreenVideoAd splash = new UnionFullScreenVideoAdImpl(info, "tt");
                ((UnionFullScreenVideoAdImpl) splash).ttSplashAd = ad;
                AdReporter.reportAdFill(info);
                info.fetchDuration = 0;
                if (!config.isPreload) {
                    AdReporter.reportAdShow(info);
                }
                BLogger.d("UAD_SPLASH_LOG", logTag + ("2".equals(info.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" : "请求TT开屏广告成功 cpm=") + splash.getAdInfo().cpm + " unitId=" + splash.getAdInfo().unitId);
                if (config.adInfo != null && config.isPreload) {
                    config.adInfo.onLoad(splash);
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onLoad(splash);
                }

            }

            // Only logs the media extra info; the ad is handled in onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                BLogger.d("UAD_SPLASH_LOG", logTag + "请求TT开屏广告onSplashLoadSuccess " + ad.getMediaExtraInfo());
            }

            // Non-preload loads report 60007 with "code:message"; then the waterfall moves on if
            // it can, otherwise fullScreenListener receives the SDK's code and message.
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (config.isPreload) {
                    String msg = csjAdError.getCode() + ":" + csjAdError.getMsg();
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", logTag + "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (config.adInfo != null && !config.adInfo.isExhausted()) {
                    config.adInfo.loadNext("tt");
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                if (config.isPreload) {
                    String msg = csjAdError.getCode() + ":" + csjAdError.getMsg();
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", logTag + "onSplashRenderFail请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (config.adInfo != null && !config.adInfo.isExhausted()) {
                    config.adInfo.loadNext("tt");
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }

        }, (int) timeout);

    }


    /**
     * Config-driven full-screen video loader, delivering through config.adInfo or
     * config.fullScreenListener with the same preload, duplicate and delivery rules as
     * loadRewardVideoAd2.
     */
    public static void loadFullScreenVideoAd2(UnionAdSlot slot, AdRequestConfig config) {
        if (config == null) {
            return;
        }
        if (slot == null || !sdkInitialized) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求TT全屏视频广告错误");
            }
            if (config.isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdReporter.reportAdErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", (slot == null ? "" : slot.getUnitId()) + " 请求TT全屏视频广告错误60006 isBuff:" + config.isPreload, true);
            return;
        }
        // As in the other single-ad loaders, the caller's slot is set to one ad.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + config.isPreload);
        // Image and express sizes are both fixed at 1080x1920; slot orientation 0 is sent as 2 and
        // any other value as 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(config.isPreload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        AdReporter.reportRealSlot(slot, "tt", config.isPreload);
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Every error goes to reportAdDropThird, and 60007 is reported only for direct
                // loads. config.adInfo, when present, alone decides whether loadNext follows.
                AdReporter.reportAdDropThird(slot, "tt", code, message);
                if (config.isPreload) {
                    String msg = code + ":" + message;
                } else {
                    AdReporter.reportAdErrorWithSlot(slot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT全屏视频广告失败 " + code + " : " + message + " isBuff:" + config.isPreload);
                if (config.adInfo != null) {
                    if (!config.adInfo.onError(code, message)) {
                        config.adInfo.loadNext("tt");
                    }
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onError(code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                BLogger.d("UAD_LOG", "请求TT全屏视频广告 " + " isBuff:" + config.isPreload);

                // 60008 is reported only for a non-preload null ad; the waterfall or listener is
                // told below either way.
                if (config.isPreload || ttFullScreenVideoAd != null) {
                    slot.getSlotId();
                } else {
                    AdReporter.reportAdErrorBySlotId(slot.getSlotId(), "tt", 60008, "");
                }
                if (ttFullScreenVideoAd == null) {
                    if (config.adInfo != null && !config.adInfo.isExhausted()) {
                        config.adInfo.loadNext("tt");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求TT全屏视频广告无返回数据 isBuff:" + config.isPreload);
                    }
                } else {
                    // Same price rule as in loadBannerAd, read from the full-screen ad's media
                    // extra info.
                    AdInfo2 info = AdInfo2.create(slot.getSlotId(), slot.getUnitId(), 3, ttFullScreenVideoAd);
                    info.requestTag = config.slotId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            info.price = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                            String cpm = String.format("%.2f", ((Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price")) / 100f);
                            info.cpm = cpm.replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    info.validTime = slot.getValid_time();
                    info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    info.biddingFlag = "1";
                    info.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    info.reqCount = slot.getReq_count();
                    info.retryCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    info.adOnlineStatus = slot.getAd_online_staus();
                    // Same duplicate rule as the reward loader, checked with isFullScreenAdCached.
                    boolean isExist = UnionAdCacheSelector.isFullScreenAdCached(slot.getSlotId(), ttFullScreenVideoAd);
                    if (config.isPreload && isExist) {
                        BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                        AdReporter.reportAdImpress(info);
                        if (config.adInfo != null && !config.adInfo.onError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.loadNext("tt");
                        }
                        return;
                    }
                    // The wrapper is built around the SDK full-screen ad; fill is always reported,
                    // show only for direct loads.
                    UnionFullScreenVideoAd ad1 = new UnionFullScreenVideoAdImpl(ttFullScreenVideoAd, info);
                    AdReporter.reportAdFill(info);
                    info.fetchDuration = 0;
                    if (!config.isPreload) {
                        AdReporter.reportAdShow(info);
                    }
                    BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");

                    // A preload with config.adInfo hands the wrapper to the waterfall; any other
                    // case goes to fullScreenListener.
                    if (config.adInfo != null && config.isPreload) {
                        config.adInfo.onLoad(ad1);
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(ad1);
                    }
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Records which AdInfo2 belongs to a package name; an empty package name or a null info is
     * ignored and the map is left untouched.
     */
    public static void registerInstallListener(String packageName, AdInfo2 info) {
        if (!TextUtils.isEmpty(packageName) && info != null) {
            // The map is created lazily here, so installListeners stays null until the first valid
            // registration.
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + packageName);
            // A later registration for the same package name replaces the earlier AdInfo2.
            installListeners.put(packageName, info);
        }
    }
}
