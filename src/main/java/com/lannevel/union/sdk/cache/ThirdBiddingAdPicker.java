/*
 * Picks which cached ad to serve for a slot by weighing third-party bidding ads against waterfall
 * ads, and reports win or loss outcomes for the bids. Each picker reads the shared static caches
 * of UnionAdCacheManager and BannerPreloader, keyed by slot id, sorts or compares them, and
 * reports each bid through AdBiddingNotifier or a source-specific notifier. When no waterfall
 * price is on hand, the top bid is weighed against an online average cpm from the ADX manager, and
 * that average must be positive for the bid to win. Pickers change the caches as they consume
 * them: they drop the first waterfall entry when a wfSwitch "1" ad is chosen, clear the splash
 * bidding list, move reward entries from rewardOtherCache into rewardBiddingCache, and mark
 * winning bids with wfSwitch "2". The interstitial, banner and feed pickers share one pattern,
 * while the splash, full-screen and reward pickers each follow their own.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.cache2.BannerPreloader;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lannevel.union.sdk.cache.UnionAdCacheManager.feedAdCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.feedBiddingCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.fullScreenBiddingCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.interactionAdCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.interactionBiddingCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.rewardBiddingCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.rewardOtherCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.splashAdCache;
import static com.lannevel.union.sdk.cache.UnionAdCacheManager.splashBiddingCache;

/**
 * 第三方bidding缓存与瀑布流缓存的比价选择，并做竞胜/竞败上报
 */
public final class ThirdBiddingAdPicker {
    /**
     * Map key under which the reward picker stores the ad to show. getThirdBiddingFullScreenAd
     * writes the literal strings "win" and "loss" instead of these fields, so callers that read
     * both maps rely on these values staying equal to those literals.
     */
    public static String WIN_KEY = "win";
    /**
     * Map key for the runner-up ad that goes with a winning bid in the reward picker's result map.
     * It is absent from the map when the picker falls through to its default result.
     */
    public static String LOSS_KEY = "loss";

    /**
     * Merges the slot's interstitial bidding list and waterfall list into one sorted list and
     * returns its head, or null. Win and loss reports go out only when the bidding list is
     * non-empty. With no waterfall ads, the top bid must beat the online average or nothing is
     * returned. With waterfall ads, the merged head wins, and a win is reported only if that head
     * carries wfSwitch "2".
     */
    public static UnionInteractionAd getThirdBiddingInteractionAd(long slotId) {
        //合并缓存
        List<UnionInteractionAd> interactionCache = new ArrayList<>();

        // Failures while merging or logging are swallowed without a log. The merged list then
        // keeps whatever was added before the failure, and the second block still runs on it.
        try {
            interactionCache.clear();

            // The bidding list is added only when the hasInterBiddingBuff check passes, and
            // handleInterBiddingCache runs on it before it is copied into the merged list.
            if (AdCacheManager.hasInterBiddingBuff(slotId)) {
                AdCacheManager.handleInterBiddingCache(slotId);
                interactionCache.addAll(interactionBiddingCache.get(slotId));
                BLogger.e("UAD_BIDDING_LOG", "插屏bidding缓存 size:" + interactionBiddingCache.get(slotId).size());
            }

            // The waterfall entries follow the bidding entries. Their final order comes only from
            // the ComparatorSort pass below.
            if (AdCacheManager.hasInteractionBuff(slotId)) {
                interactionCache.addAll(interactionAdCache.get(slotId));
                BLogger.e("UAD_BIDDING_LOG", "插屏瀑布流缓存 size:" + interactionAdCache.get(slotId).size());
            }

            // After this sort the code treats index 0 as the top-ranked ad and index 1 as the
            // runner-up. All later win and loss decisions depend on this ordering.
            Collections.sort(interactionCache, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + interactionCache.size());

            for (int i = 0; i < interactionCache.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + interactionCache.get(i).getAdInfo().source + " unitId:" +
                        interactionCache.get(i).getAdInfo().unitId + " cpm:" + interactionCache.get(i).getAdInfo().cpm + " wf_switch:" + interactionCache.get(i).getAdInfo().wfSwitch
                        + " flag:" + interactionCache.get(i).getAdInfo().flag + " isValid:" + interactionCache.get(i).isValid());
            }
        } catch (Exception e) {
        }

        // Errors here are logged, and control falls to the fallback after the catch, which still
        // returns the merged head.
        try {
            if (interactionCache.size() > 0) {
                // The runner-up is used as the second price in the win report. With a single
                // merged entry it is the head itself, so the winner is reported against its own
                // price.
                UnionInteractionAd sencondInteractionAd = interactionCache.get(0);

                if (interactionCache.size() >= 2) {
                    sencondInteractionAd = interactionCache.get(1);
                }

                // Reports go out only when a bidding list exists for the slot and is non-empty.
                // Otherwise this block is skipped and the fallback below picks the ad.
                if (interactionBiddingCache.containsKey(slotId) && interactionBiddingCache.get(slotId) != null && interactionBiddingCache.get(slotId).size() > 0) {

                    // An empty waterfall list means there is no waterfall price to beat, so the
                    // top bid is weighed against the online average cpm instead.
                    if (interactionAdCache.get(slotId).size() == 0) {
                        //查询线上均价
                        double avgCpmNoBidding = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);

                        // The bid's cpm string is parsed as a double and must be strictly above a
                        // positive average. For example, a bid of "3.5" against an average of 2.0
                        // wins, while an average of 0 makes every bid lose.
                        if ((Double.parseDouble(interactionBiddingCache.get(slotId).get(0).getCpm()) > avgCpmNoBidding) && (avgCpmNoBidding > 0)) {
                            BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo bid跟avg比价成功cpm:"+interactionBiddingCache.get(slotId).get(0).getAdInfo().cpm+" Source:"+interactionBiddingCache.get(slotId).get(0).getAdInfo().source+" unitId:"+interactionBiddingCache.get(slotId).get(0).getAdInfo().unitId+" avgCpm："+avgCpmNoBidding);
                            for (int i = 0; i < interactionBiddingCache.get(slotId).size(); i++) {
                                if (i == 0) {
                                    // Index 0 is the winning bid and is reported with the merged
                                    // runner-up as its second price. Every later index is reported
                                    // as lost to the top bid.
                                    AdBiddingNotifier.sendWinNotification(slotId, sencondInteractionAd);
                                } else {
                                    AdBiddingNotifier.sendLossNotification(slotId, i, interactionBiddingCache.get(slotId).get(0));
                                }
                            }
                        } else {
                            BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo bid跟avg比价失败:"+interactionBiddingCache.get(slotId).get(0).getAdInfo().cpm+" Source:"+interactionBiddingCache.get(slotId).get(0).getAdInfo().source+" unitId:"+interactionBiddingCache.get(slotId).get(0).getAdInfo().unitId+" avgCpm："+avgCpmNoBidding);
                            // When the top bid fails against the average, every bid, including
                            // index 0, is reported as lost, and nothing is served for this slot.
                            for (int i = 0; i < interactionBiddingCache.get(slotId).size(); i++) {
                                AdBiddingNotifier.sendLossNotification(slotId, i, interactionBiddingCache.get(slotId).get(0));
                            }
                            // Returning here skips the fallback, so even a non-empty merged list
                            // yields no ad in this case.
                            return null;
                        }
                    } else {
                        // Both lists have ads here. Only index 0 can take the win branch, and only
                        // when the merged head is a bid marked wfSwitch "2". Otherwise the merged
                        // head, possibly a waterfall ad, is reported as the winner over each bid.
                        for (int i = 0; i < interactionBiddingCache.get(slotId).size(); i++) {
                            if (i == 0 && "2".equals(interactionCache.get(0).getAdInfo().wfSwitch)) {
                                BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo bid0竞胜...");
                                AdBiddingNotifier.sendWinNotification(slotId, sencondInteractionAd);
                            } else {
                                BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo bid0最大，其他bid竞败上报或wf0最大，其他bid竞败上报...");
                                AdBiddingNotifier.sendLossNotification(slotId, i, interactionCache.get(0));
                            }
                        }
                    }
                    BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo getThridBidding 插屏最高cpm:" + interactionCache.get(0).getAdInfo().cpm + " Source:" + interactionCache.get(0).getAdInfo().source);
                    // A wfSwitch "1" head is served, so the first entry of the waterfall list is
                    // removed to keep the same waterfall ad from being handed out again.
                    if ("1".equals(interactionCache.get(0).getAdInfo().wfSwitch)) {
                        if (interactionAdCache.containsKey(slotId) && interactionAdCache.get(slotId) != null &&
                                interactionAdCache.get(slotId).size() > 0) {
                            interactionAdCache.get(slotId).remove(0);
                        }
                    }
                    // The top bid is not removed from the bidding list here, so that list keeps
                    // its entries after the reports.
                    return interactionCache.get(0);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
        }

        // The fallback is reached when the bidding list is empty or the block above threw. It
        // applies the same waterfall removal and returns the merged head without sending any
        // reports.
        if (interactionCache.size() > 0) {
            if ("1".equals(interactionCache.get(0).getAdInfo().wfSwitch)) {
                if (interactionAdCache.containsKey(slotId) && interactionAdCache.get(slotId) != null &&
                        interactionAdCache.get(slotId).size() > 0) {
                    interactionAdCache.get(slotId).remove(0);
                }
            }
        }
        if (interactionCache.size() > 0) {
            return interactionCache.get(0);
        } else {
            return null;
        }
    }

    /**
     * Merges splash bidding and waterfall caches, sorts them, and either reports every bid as lost
     * and returns null (when isCallbackSplash is true) or returns the merged head after sending
     * win and loss reports. Reports go through a source-specific notifier chosen by each bid's
     * source tag. Bids whose source matches none of the listed tags get no report.
     */
    public static UnionSplashAd getThirdBiddingSplashAd(long slotId, boolean isCallbackSplash) {
        //合并缓存
        List<UnionSplashAd> splashCache = new ArrayList<>();

        // As in the other pickers, merge failures are swallowed silently and the list keeps
        // whatever was added before the failure.
        try {
            // hasOtherBuff gates the splash bidding list, and hasExtraBuff below gates the splash
            // waterfall list.
            if (AdCacheManager.hasOtherBuff(slotId)) {
                splashCache.addAll(splashBiddingCache.get(slotId));
            }

            if (AdCacheManager.hasExtraBuff(slotId)) {
                splashCache.addAll(splashAdCache.get(slotId));
            }

            Collections.sort(splashCache, new ComparatorSort());
            BLogger.e("UAD_SPLASH_LOG", "遍历开屏缓存size=" + splashCache.size());

            for (int i = 0; i < splashCache.size(); i++) {
                BLogger.e("UAD_SPLASH_LOG", "遍历开屏缓存 source:" + splashCache.get(i).getAdInfo().source + " unitId:" +
                        splashCache.get(i).getAdInfo().unitId + " cpm:" + splashCache.get(i).getAdInfo().cpm + " wf_switch:" + splashCache.get(i).getAdInfo().wfSwitch);
            }
        } catch (Exception e) {
        }

        try {
            // In callback mode no ad is returned, but every bid still gets a loss report. With an
            // empty merged list the get below throws, the catch logs it, and the method returns
            // null.
            if (isCallbackSplash) {//回调时所有bid广告都做竞败上报，不返回广告

                // In callback mode the merged head serves as the price each bid lost to. Its
                // original cpm string is saved so it can be put back after reporting.
                UnionSplashAd sencondSplashAd = splashCache.get(0);
                String cachedCpm = sencondSplashAd.getAdInfo().cpm;
                // With only one cached ad, the loss price is that ad's cpm times 1.3 and is
                // written back as a string. For example, "10" becomes "13.0" for the duration of
                // the loop.
                if (splashCache.size() == 1) {
                    //只有一条缓存时，抬高其cpm作为竞败上报的价格
                    sencondSplashAd.getAdInfo().cpm = Double.parseDouble(sencondSplashAd.getAdInfo().cpm) * 1.3 + "";
                }

                // Each bid is routed by its source tag, "gdt", "tt", "ks", "ssp", "op", "noah" or
                // "smb", to that source's loss call, with the merged head as the winning ad.
                for (int i = 0; i < splashBiddingCache.get(slotId).size(); i++) {
                    if ("gdt".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        GdtAdLoader.reportBiddingLoss(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    } else if ("tt".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        TtUnionAdapter.sendLossNotification(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    } else if ("ks".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        KsAdHelper.sendLossNotification(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    } else if ("ssp".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        SspAdManager.sendLossNotification(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    } else if ("op".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        OppoRewardVideoAds.sendLossNotification(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    } else if ("noah".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        NoahAdapter.sendLossNotification2(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    } else if ("smb".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        SigmobAdapter.sendLossNotification(slotId, sencondSplashAd, splashBiddingCache.get(slotId).get(i));
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + splashCache.get(0).getAdInfo().cpm + " Source:" + splashCache.get(0).getAdInfo().source + " isCallbackSplash:" + isCallbackSplash);
                // Restores the cpm string saved before the 1.3 multiplier, so the cached ad keeps
                // its real price for later picks.
                sencondSplashAd.getAdInfo().cpm = cachedCpm;
                // In callback mode the splash bidding list is not cleared, unlike the non-callback
                // path.
                return null;
            } else {
                // With an empty merged list this branch is skipped, and the method returns null
                // through the fallback.
                if (splashCache.size() > 0) {
                    UnionSplashAd sencondSplashAd = splashCache.get(0);

                    //第二名作为竞胜上报的二价
                    if (splashCache.size() >= 2) {
                        sencondSplashAd = splashCache.get(1);
                    }

                    // Iterates the raw bidding list, so index 0 here is the first bid in that
                    // list, not necessarily the merged head. The win is sent only when i is 0 and
                    // the merged head is a "2" bid.
                    for (int i = 0; i < splashBiddingCache.get(slotId).size(); i++) {
                        if (i == 0 && "2".equals(splashCache.get(0).getAdInfo().wfSwitch)) {//bid排在首位时，对其做竞胜上报
                            if ("gdt".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                GdtAdLoader.reportBiddingWin(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            } else if ("tt".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                TtUnionAdapter.sendWinNotification(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            } else if ("ks".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                KsAdHelper.sendWinNotification(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            } else if ("ssp".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                SspAdManager.sendWinNotification(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            } else if ("op".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                OppoRewardVideoAds.sendWinNotification(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            } else if ("noah".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                NoahAdapter.sendWinNotification2(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            } else if ("smb".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                SigmobAdapter.sendWinNotification(slotId, splashBiddingCache.get(slotId).get(i), sencondSplashAd);
                            }
                        } else {
                            // Each losing bid is reported against the merged head, routed by the
                            // same source tags as the win branch.
                            if ("gdt".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                GdtAdLoader.reportBiddingLoss(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            } else if ("tt".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                TtUnionAdapter.sendLossNotification(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            } else if ("ks".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                KsAdHelper.sendLossNotification(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            } else if ("ssp".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                SspAdManager.sendLossNotification(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            } else if ("op".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                OppoRewardVideoAds.sendLossNotification(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            } else if ("noah".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                NoahAdapter.sendLossNotification2(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            } else if ("smb".equals(splashBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                                SigmobAdapter.sendLossNotification(slotId, splashCache.get(0), splashBiddingCache.get(slotId).get(i));
                            }
                        }
                    }
                    BLogger.d("UAD_SPLASH_LOG","getThridBiddingSplashAd 开屏最高cpm:" + splashCache.get(0).getAdInfo().cpm + " Source:" + splashCache.get(0).getAdInfo().source);
                    // After reporting, the whole splash bidding list is emptied, so every bid is
                    // used for one pick only, whether it won or lost.
                    if (splashBiddingCache.containsKey(slotId)) {
                        splashBiddingCache.get(slotId).clear();
                    }

                    // A waterfall head with wfSwitch "1" is consumed by removing the first
                    // waterfall entry before it is returned.
                    if ("1".equals(splashCache.get(0).getAdInfo().wfSwitch)) {
                        if (splashAdCache.containsKey(slotId) && splashAdCache.get(slotId) != null &&
                                splashAdCache.get(slotId).size() > 0) {
                            splashAdCache.get(slotId).remove(0);
                        }
                    }
                    return splashCache.get(0);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "getThridBiddingSplashAd error:" + e.getMessage());
        }
        // The fallback returns the merged head only outside callback mode. It does not touch
        // either cache or send reports.
        if (splashCache.size() > 0) {
            if (!isCallbackSplash) {
                return splashCache.get(0);
            }
        }
        return null;
    }

    /**
     * Weighs the top full-screen bid against the caller's waterfall ad, or against the online
     * average when that ad is null. Returns a map whose "win" entry is the ad to show and whose
     * "loss" entry, present only when a bid wins, is the runner-up price. On any non-winning path,
     * including an exception, "win" is the passed waterfall ad, which may be null.
     */
    public static Map<String, UnionFullScreenVideoAd> getThirdBiddingFullScreenAd(long slotId, UnionFullScreenVideoAd biddingFullScreenVideoAd) {
        Map<String, UnionFullScreenVideoAd> map = new HashMap<>();
        try {
            // Bids are considered only when the hasFullBiddingBuff check passes, with
            // handleFullBiddingCache run before the list is read.
            if (AdCacheManager.hasFullBiddingBuff(slotId)) {
                AdCacheManager.handleFullBiddingCache(slotId);
                //与瀑布流广告比较
                if (biddingFullScreenVideoAd != null && fullScreenBiddingCache.get(slotId).get(0) != null && (Double.parseDouble(fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm) >
                        Double.parseDouble(biddingFullScreenVideoAd.getAdInfo().cpm))) {
                    // Reached when the waterfall ad exists and the first bid's cpm is strictly
                    // higher. For example, a bid of 12.0 against waterfall 10.0 wins, while an
                    // equal 10.0 does not.
                    BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,对bid缓存队列标记后进行比价，队列第一个数据cpm:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm + " wf:" + biddingFullScreenVideoAd.getAdInfo().cpm);

                    //如果bid赢了，在这里做处理
                    UnionFullScreenVideoAd sencondrewardVideoAd = biddingFullScreenVideoAd;
                    // The runner-up defaults to the waterfall ad. A second bid replaces it only if
                    // that bid's cpm exceeds the waterfall cpm. For example, with waterfall 10.0
                    // and bids 12.0 and 11.0, the runner-up is the 11.0 bid.
                    double wfzeroCpm = Double.parseDouble(biddingFullScreenVideoAd.getAdInfo().cpm);
                    if (fullScreenBiddingCache.get(slotId).size() >= 2 && (wfzeroCpm < Double.parseDouble(fullScreenBiddingCache.get(slotId).get(1).getAdInfo().cpm))) {
                        sencondrewardVideoAd = fullScreenBiddingCache.get(slotId).get(1);
                    }

                    // No win notification is sent from here. Only indexes 1 and up are reported as
                    // lost to the top bid, and the win is left to the caller through the returned
                    // map.
                    if (fullScreenBiddingCache.get(slotId).get(0).getAdInfo() != null) {
                        for (int i = 0; i < fullScreenBiddingCache.get(slotId).size(); i++) {
                            if (i != 0) {
                                BLogger.d("UAD_FULL_LOG", "bidding 竞败");
                                AdBiddingNotifier.sendLossNotification(slotId, i, fullScreenBiddingCache.get(slotId).get(0));
                            }
                        }
                    }
                    BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,竞胜的是：" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source + " unitId:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().unitId + " cpm:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm + " Wf_switch:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch);
                    // Marks the winner as a bid with wfSwitch "2". The other pickers use this
                    // marker to decide whether the head is a bid or a waterfall ad.
                    fullScreenBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";//标记竞胜的bid广告

                    // Written with literal keys that equal WIN_KEY and LOSS_KEY.
                    map.put("win", fullScreenBiddingCache.get(slotId).get(0));
                    map.put("loss", sencondrewardVideoAd);
                    return map;
                } else {
                    //再跟avg进行比价
                    double avgCpmNoBidding = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,avgCpm:" + avgCpmNoBidding + " bidCpm:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm);

                    // The average comparison runs only when there is no waterfall ad. When a
                    // waterfall ad exists but loses to nothing here, control goes straight to the
                    // all-loss reports below.
                    if (biddingFullScreenVideoAd == null) {
                        // The top bid must exceed a positive average, for example 4.0 against 3.0.
                        // An average of 0 or less always fails.
                        if (fullScreenBiddingCache.get(slotId).get(0) != null && (Double.parseDouble(fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm) > avgCpmNoBidding) && (avgCpmNoBidding > 0)) {

                            //如果bid赢了，在这里做处理
                            double wfzeroCpm = avgCpmNoBidding;
                            // Here the runner-up starts as null, since there is no waterfall ad.
                            // It becomes the second bid only when that bid also beats the average,
                            // for example 3.5 against 3.0.
                            UnionFullScreenVideoAd sencondrewardVideoAd = biddingFullScreenVideoAd;
                            if (fullScreenBiddingCache.get(slotId).size() >= 2 && (wfzeroCpm < Double.parseDouble(fullScreenBiddingCache.get(slotId).get(1).getAdInfo().cpm))) {
                                sencondrewardVideoAd = fullScreenBiddingCache.get(slotId).get(1);
                            }

                            for (int i = 0; i < fullScreenBiddingCache.get(slotId).size(); i++) {
                                if (i != 0) {
                                    BLogger.d("UAD_FULL_LOG", "bidding与avg比价，竞败");
                                    AdBiddingNotifier.sendLossNotification(slotId, i, fullScreenBiddingCache.get(slotId).get(0));
                                }
                            }

                            BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,竞胜的是：" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().source + " unitId:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().unitId + " cpm:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().cpm + " Wf_switch:" + fullScreenBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch);
                            fullScreenBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";//标记竞胜的bid广告

                            map.put("win", fullScreenBiddingCache.get(slotId).get(0));
                            map.put("loss", sencondrewardVideoAd);
                            return map;
                        }
                    }

                    // Every bid, including index 0, is reported as lost, with the waterfall ad
                    // (possibly null) as the winner.
                    BLogger.d("UAD_FULL_LOG", biddingFullScreenVideoAd == null ? "biddingFullScreenVideoAd为空，与线上通跑广告竞价失败" : "与瀑布流竞价失败:" + biddingFullScreenVideoAd.getAdInfo().cpm);
                    for (int i = 0; i < fullScreenBiddingCache.get(slotId).size(); i++) {
                        BLogger.d("UAD_FULL_LOG", "比价都失败了，直接进行竞败上报处理");
                        AdBiddingNotifier.sendLossNotification(slotId, i, biddingFullScreenVideoAd);
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "getThirdBiddingFullAd error:" + e.getMessage());
        }
        // The default result holds only the "win" key, set to the passed waterfall ad. Callers
        // must handle a missing "loss" entry and a null winner.
        map.put("win", biddingFullScreenVideoAd);
        return map;
    }


    /**
     * Like the full-screen picker, but it first moves pending entries from rewardOtherCache into
     * rewardBiddingCache. It also handles a waterfall ad whose getCpm() is "1" by pricing against
     * the lowest online cpm. A winning bid is flagged with biddingFlag "1", biddingId set to the
     * slot id, and wfSwitch "2". The default result maps WIN_KEY to the passed waterfall ad.
     */
    public static Map<String, UnionRewardVideoAd> getThirdBiddingRewardAd(long slotId, UnionRewardVideoAd biddingRewardVideoAd) {
        Map<String, UnionRewardVideoAd> map = new HashMap<>();

        try {
            // All work, including moving entries out of rewardOtherCache, happens only when the
            // hasThirdBiddingBuff check passes.
            if (AdCacheManager.hasThirdBiddingBuff(slotId)) {

                // Pending entries for the slot are copied into a new list, appended to the
                // existing bidding list or stored as its new list, and the combined list is
                // re-sorted so index 0 is again the top bid.
                if (rewardOtherCache.containsKey(slotId) && rewardOtherCache.get(slotId) != null && rewardOtherCache.get(slotId).size() > 0) {

                    //把offer缓存存入竞价缓存
                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:" + rewardOtherCache.get(slotId).size());
                    List<UnionRewardVideoAd> cacheBiddingVideoNew = new ArrayList<>(rewardOtherCache.get(slotId));
                    if (rewardBiddingCache.containsKey(slotId) && rewardBiddingCache.get(slotId) != null) {
                        rewardBiddingCache.get(slotId).addAll(cacheBiddingVideoNew);
                    } else {
                        rewardBiddingCache.put(slotId, cacheBiddingVideoNew);
                    }
                    //合并后重新排序
                    Collections.sort(rewardBiddingCache.get(slotId), new ComparatorSort());
                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:" + rewardBiddingCache.get(slotId).size());

                    // The pending list is emptied after the move, so each entry enters the bidding
                    // list once. A second call will not duplicate them.
                    rewardOtherCache.get(slotId).clear();
                }

                // handleBiddingCache runs after the merge and sort, so it sees the combined
                // bidding list before the top bid is compared.
                AdCacheManager.handleBiddingCache(slotId);

                //与瀑布流广告比较
                if (biddingRewardVideoAd != null && rewardBiddingCache.get(slotId).get(0) != null && (Double.parseDouble(rewardBiddingCache.get(slotId).get(0).getCpm()) >
                        Double.parseDouble(biddingRewardVideoAd.getAdInfo().cpm))) {

                    // price is the waterfall price used to choose the runner-up. It starts as the
                    // waterfall ad's cpm and may be replaced by the lowest online cpm below.
                    boolean isWin = true;
                    double price = Double.parseDouble(biddingRewardVideoAd.getAdInfo().cpm);
                    // A waterfall ad whose getCpm() is exactly "1" is not priced by its own cpm.
                    // The bid must instead beat the lowest online cpm, which must be above 1.
                    if ("1".equals(biddingRewardVideoAd.getCpm())) {
                        //查询线上最低cpm
                        int bestPriceNoBidding = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);

                        // For example, with a lowest cpm of 5 and a top bid of 8.0, the bid wins
                        // and price becomes 5. A lowest cpm of 1 or less, or a bid of 5.0 or
                        // below, makes isWin false.
                        if ((bestPriceNoBidding > 1) && (Double.parseDouble(rewardBiddingCache.get(slotId).get(0).getCpm()) > bestPriceNoBidding)) {
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + bestPriceNoBidding);
                            isWin = true;
                            price = bestPriceNoBidding;
                        } else {
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + bestPriceNoBidding);
                            isWin = false;
                        }
                    }

                    //如果bid赢了，在这里做处理
                    UnionRewardVideoAd sencondrewardVideoAd = biddingRewardVideoAd;
                    // The second bid becomes the runner-up only if its cpm is above price. For
                    // example, with price 5 and a second bid at 6.0, that bid replaces the
                    // waterfall ad as the loss entry.
                    if (rewardBiddingCache.get(slotId).size() >= 2 && (price < Double.parseDouble(rewardBiddingCache.get(slotId).get(1).getAdInfo().cpm))) {
                        sencondrewardVideoAd = rewardBiddingCache.get(slotId).get(1);
                    }

                    //与其他平台竞价成功
                    if (isWin) {
                        // The bidding flags and the losses for indexes 1 and up are applied only
                        // when the top bid has an AdInfo, but wfSwitch below is still written
                        // through getAdInfo().
                        if (rewardBiddingCache.get(slotId).get(0).getAdInfo() != null) {
                            rewardBiddingCache.get(slotId).get(0).getAdInfo().biddingFlag = "1";
                            rewardBiddingCache.get(slotId).get(0).getAdInfo().biddingId = slotId;

                            for (int i = 0; i < rewardBiddingCache.get(slotId).size(); i++) {
                                if (i != 0) {
                                    AdBiddingNotifier.sendLossNotification(slotId, i, rewardBiddingCache.get(slotId).get(0));
                                }
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + rewardBiddingCache.get(slotId).get(0).getCpm() + " 非竞价CPM=" + biddingRewardVideoAd.getCpm());
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");

                        // wfSwitch "2" marks the served ad as a bid, as in the full-screen picker.
                        rewardBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";

                        map.put(WIN_KEY, rewardBiddingCache.get(slotId).get(0));
                        map.put(LOSS_KEY, sencondrewardVideoAd);

                        return map;
                    } else {
                        //与其他平台竞价失败
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                        // On a loss against the lowest online cpm, every bid is reported as lost
                        // to the waterfall ad, and execution falls through to the default result.
                        for (int i = 0; i < rewardBiddingCache.get(slotId).size(); i++) {
                            AdBiddingNotifier.sendLossNotification(slotId, i, biddingRewardVideoAd);
                        }
                    }

                    //再跟avg进行比价
                } else {
                    // The average is fetched on every path into this branch, but it is used only
                    // when the waterfall ad is null.
                    double avgCpmNoBidding = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);

                    // With no waterfall ad, the top bid must beat a positive average. For example,
                    // 6.0 against 4.5 wins, and the runner-up entry is then the null waterfall ad.
                    if (biddingRewardVideoAd == null && rewardBiddingCache.get(slotId).get(0) != null && (Double.parseDouble(rewardBiddingCache.get(slotId).get(0).getCpm()) > avgCpmNoBidding) && (avgCpmNoBidding > 0)) {

                        BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + avgCpmNoBidding);

                        for (int i = 0; i < rewardBiddingCache.get(slotId).size(); i++) {
                            if (i != 0) {
                                AdBiddingNotifier.sendLossNotification(slotId, i, rewardBiddingCache.get(slotId).get(0));
                            }
                        }

                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + rewardBiddingCache.get(slotId).get(0).getCpm() + " 线上平均cpm=" + avgCpmNoBidding);

                        rewardBiddingCache.get(slotId).get(0).getAdInfo().wfSwitch = "2";//标记竞胜的bid广告

                        map.put(WIN_KEY, rewardBiddingCache.get(slotId).get(0));
                        map.put(LOSS_KEY, biddingRewardVideoAd);

                        return map;
                    } else {
                        BLogger.d("UAD_BIDDING_LOG", biddingRewardVideoAd == null ? "与线上通跑广告竞价失败" : "与瀑布流竞价失败");
                        // Any other case, including a present waterfall ad whose cpm is not
                        // beaten, reports all bids as lost to the waterfall ad.
                        for (int i = 0; i < rewardBiddingCache.get(slotId).size(); i++) {
                            AdBiddingNotifier.sendLossNotification(slotId, i, biddingRewardVideoAd);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + e.getMessage());
        }
        // The default result is reached after a loss or an exception, and it overwrites nothing
        // else because the map is still empty here.
        map.put(WIN_KEY, biddingRewardVideoAd);
        return map;
    }

    /**
     * Mirrors the interstitial picker for banners, using BannerPreloader's bidding and waterfall
     * caches in place of the interstitial maps. It has the same average check when there are no
     * waterfall ads, the same win rule on a "2" head, and the same removal of the first waterfall
     * entry when a "1" head is served.
     */
    public static UnionBannerAd getThirdBiddingBannerAd(long slotId) {
        //合并缓存
        List<UnionBannerAd> interactionCache = new ArrayList<>();

        try {
            interactionCache.clear();

            // The bidding list passes through handleBannerBiddingCache before being copied, and
            // the waterfall list below is gated by hasBannerBuff.
            if (AdCacheManager.hasBannerBiddingBuff(slotId)) {
                AdCacheManager.handleBannerBiddingCache(slotId);
                interactionCache.addAll(BannerPreloader.biddingCache.get(slotId));
                BLogger.e("UAD_BANNER_LOG", "banner bidding缓存 size:" + BannerPreloader.biddingCache.get(slotId).size());
            }

            if (AdCacheManager.hasBannerBuff(slotId)) {
                interactionCache.addAll(BannerPreloader.waterfallCache.get(slotId));
                BLogger.e("UAD_BANNER_LOG", "banner 瀑布流缓存 size:" + BannerPreloader.waterfallCache.get(slotId).size());
            }

            // Sorting makes index 0 the served banner and index 1 the second price used in a win
            // report.
            Collections.sort(interactionCache, new ComparatorSort());
            BLogger.e("UAD_BANNER_LOG", "遍历banner缓存size=" + interactionCache.size());

            for (int i = 0; i < interactionCache.size(); i++) {
                BLogger.e("UAD_BANNER_LOG", "遍历banner缓存 source:" + interactionCache.get(i).getAdInfo().source + " unitId:" +
                        interactionCache.get(i).getAdInfo().unitId + " cpm:" + interactionCache.get(i).getAdInfo().cpm + " wf_switch:" + interactionCache.get(i).getAdInfo().wfSwitch
                        + " flag:" + interactionCache.get(i).getAdInfo().flag + " isValid:" + interactionCache.get(i).isValid());
            }
        } catch (Exception e) {
        }

        try {
            if (interactionCache.size() > 0) {
                UnionBannerAd sencondInteractionAd = interactionCache.get(0);

                if (interactionCache.size() >= 2) {
                    sencondInteractionAd = interactionCache.get(1);
                }

                // Reports go out only for a non-empty banner bidding list. Otherwise the fallback
                // after the catch picks the banner without reporting.
                if (BannerPreloader.biddingCache.containsKey(slotId) && BannerPreloader.biddingCache.get(slotId) != null && BannerPreloader.biddingCache.get(slotId).size() > 0) {

                    // With an empty waterfall list the top bid is weighed against the online
                    // average cpm. With waterfall banners present, the merged head decides the
                    // winner.
                    if (BannerPreloader.waterfallCache.get(slotId).size() == 0) {
                        //查询线上均价
                        double avgCpmNoBidding = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);

                        // The bid's getCpm() string is parsed and must exceed a positive average.
                        // For example, 2.2 against 1.8 wins, and any bid against an average of 0
                        // loses.
                        if ((Double.parseDouble(BannerPreloader.biddingCache.get(slotId).get(0).getCpm()) > avgCpmNoBidding) && (avgCpmNoBidding > 0)) {
                            BLogger.d("UAD_BANNER_LOG","InteractionAdCacheTwo bid跟avg比价成功cpm:"+BannerPreloader.biddingCache.get(slotId).get(0).getAdInfo().cpm+" Source:"+BannerPreloader.biddingCache.get(slotId).get(0).getAdInfo().source+" unitId:"+BannerPreloader.biddingCache.get(slotId).get(0).getAdInfo().unitId+" avgCpm："+avgCpmNoBidding);
                            for (int i = 0; i < BannerPreloader.biddingCache.get(slotId).size(); i++) {
                                if (i == 0) {
                                    AdBiddingNotifier.sendWinNotification(slotId, sencondInteractionAd);
                                } else {
                                    AdBiddingNotifier.sendLossNotification(slotId, i, BannerPreloader.biddingCache.get(slotId).get(0));
                                }
                            }
                        } else {
                            BLogger.d("UAD_BANNER_LOG","InteractionAdCacheTwo bid跟avg比价失败:"+BannerPreloader.biddingCache.get(slotId).get(0).getAdInfo().cpm+" Source:"+BannerPreloader.biddingCache.get(slotId).get(0).getAdInfo().source+" unitId:"+BannerPreloader.biddingCache.get(slotId).get(0).getAdInfo().unitId+" avgCpm："+avgCpmNoBidding);
                            for (int i = 0; i < BannerPreloader.biddingCache.get(slotId).size(); i++) {
                                AdBiddingNotifier.sendLossNotification(slotId, i, BannerPreloader.biddingCache.get(slotId).get(0));
                            }
                            // Returns null after reporting every bid as lost, even if the merged
                            // list holds entries.
                            return null;
                        }
                    } else {
                        // Only index 0 can be reported as won, and only when the merged head is a
                        // "2" bid. Otherwise the merged head is the winner in each loss report.
                        for (int i = 0; i < BannerPreloader.biddingCache.get(slotId).size(); i++) {
                            if (i == 0 && "2".equals(interactionCache.get(0).getAdInfo().wfSwitch)) {
                                AdBiddingNotifier.sendWinNotification(slotId, sencondInteractionAd);
                            } else {
                                AdBiddingNotifier.sendLossNotification(slotId, i, interactionCache.get(0));
                            }
                        }
                    }
                    BLogger.d("UAD_BANNER_LOG","getThridBidding banner最高cpm:" + interactionCache.get(0).getAdInfo().cpm + " Source:" + interactionCache.get(0).getAdInfo().source);
                    // Serving a wfSwitch "1" head removes the first waterfall banner, so it is not
                    // handed out again.
                    if ("1".equals(interactionCache.get(0).getAdInfo().wfSwitch)) {
                        if (BannerPreloader.waterfallCache.containsKey(slotId) && BannerPreloader.waterfallCache.get(slotId) != null &&
                                BannerPreloader.waterfallCache.get(slotId).size() > 0) {
                            BannerPreloader.waterfallCache.get(slotId).remove(0);
                        }
                    }
                    return interactionCache.get(0);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "getThridBiddingBannerAd error:" + e.getMessage());
        }

        // The fallback applies the same waterfall removal and returns the merged head or null,
        // without reporting.
        if (interactionCache.size() > 0) {
            if ("1".equals(interactionCache.get(0).getAdInfo().wfSwitch)) {
                if (BannerPreloader.waterfallCache.containsKey(slotId) && BannerPreloader.waterfallCache.get(slotId) != null &&
                        BannerPreloader.waterfallCache.get(slotId).size() > 0) {
                    BannerPreloader.waterfallCache.get(slotId).remove(0);
                }
            }
        }
        if (interactionCache.size() > 0) {
            return interactionCache.get(0);
        } else {
            return null;
        }
    }

    /**
     * Mirrors the interstitial picker for feed ads. The difference is that a merged head whose
     * source is "noah" also takes the win branch, and all decisions sit in one try block whose
     * errors are swallowed silently. With no waterfall ads, the top bid must beat the online
     * average or null is returned.
     */
    public static UnionFeedAd getThirdBiddingFeedAd(long slotId) {
        //合并缓存
        List<UnionFeedAd> feedCache1 = new ArrayList<>();

        // Any exception in this block skips to the fallback below without being logged.
        try {
            feedCache1.clear();

            if (AdCacheManager.hasFeedBiddingBuff(slotId)) {
                AdCacheManager.handleFeedBiddingCache(slotId);
                feedCache1.addAll(feedBiddingCache.get(slotId));
            }

            if (AdCacheManager.hasFeedBuff(slotId)) {
                feedCache1.addAll(feedAdCache.get(slotId));
            }

            Collections.sort(feedCache1, new ComparatorSort());
            BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存size：" + feedCache1.size() + " feedBid size:" + feedBiddingCache.get(slotId).size() + " feedWf size:" + feedAdCache.get(slotId).size());

            for (int i = 0; i < feedCache1.size(); i++) {
                BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存source:" + feedCache1.get(i).getAdInfo().source + " cpm:" + feedCache1.get(i).getAdInfo().cpm
                        + " unitId:" + feedCache1.get(i).getAdInfo().unitId + " Wf_switch:" + feedCache1.get(i).getAdInfo().wfSwitch
                        + " flag:" + feedCache1.get(i).getAdInfo().flag + " isValid:" + feedCache1.get(i).isValid());
            }

            // The runner-up, or the head when only one ad is cached, is the second price for a win
            // report.
            if (feedCache1.size() > 0) {
                UnionFeedAd sencondFeedAd = feedCache1.get(0);

                if (feedCache1.size() >= 2) {
                    sencondFeedAd = feedCache1.get(1);
                }

                // With no bidding entries, no reports are sent and the fallback returns the merged
                // head.
                if (feedBiddingCache.containsKey(slotId) && feedBiddingCache.get(slotId) != null && feedBiddingCache.get(slotId).size() > 0) {

                    // Unlike the interstitial and banner pickers, the branch with waterfall ads is
                    // checked first and the average comparison comes second, but both branches
                    // behave the same way.
                    if (feedAdCache.get(slotId).size() != 0) {
                        for (int i = 0; i < feedBiddingCache.get(slotId).size(); i++) {
                            // This reads i == 0 && (head is "2" || head source is "noah"). Only
                            // index 0 can take the win branch; every other bid is reported lost.
                            if (i == 0 && ("2".equals(feedCache1.get(0).getAdInfo().wfSwitch) || "noah".equals(feedCache1.get(0).getAdInfo().source))) {
                                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，bid0竞胜上报");
                                AdBiddingNotifier.sendWinNotification(slotId, sencondFeedAd);
                            } else {
                                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，其他bid竞败上报  wf0最大，其他bid竞败上报");
                                AdBiddingNotifier.sendLossNotification(slotId, i, feedCache1.get(0));
                            }
                        }
                    } else {
                        double avgCpmNoBidding = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // The first bid's cpm must be above a positive average. For example, 5.0
                        // against 4.0 wins. Equal values or a non-positive average send every bid
                        // to the loss loop.
                        if ((Double.parseDouble(feedBiddingCache.get(slotId).get(0).getCpm()) > avgCpmNoBidding) && (avgCpmNoBidding > 0)) {
                            BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，bid0竞胜上报");

                            for (int i = 0; i < feedBiddingCache.get(slotId).size(); i++) {
                                if (i == 0) {
                                    AdBiddingNotifier.sendWinNotification(slotId, sencondFeedAd);
                                } else {
                                    BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，其他bid竞败上报");
                                    AdBiddingNotifier.sendLossNotification(slotId, i, feedBiddingCache.get(slotId).get(0));
                                }
                            }
                        } else {
                            BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，avg赢");
                            for (int i = 0; i < feedBiddingCache.get(slotId).size(); i++) {
                                AdBiddingNotifier.sendLossNotification(slotId, i, feedBiddingCache.get(slotId).get(0));
                            }
                            // No feed ad is served when the bids lose to the average, even if
                            // waterfall ads were merged.
                            return null;
                        }
                    }
                    // Serving a wfSwitch "1" head removes the first waterfall feed ad before
                    // returning.
                    if ("1".equals(feedCache1.get(0).getAdInfo().wfSwitch)) {
                        if (feedAdCache.containsKey(slotId) && feedAdCache.get(slotId) != null &&
                                feedAdCache.get(slotId).size() > 0) {
                            feedAdCache.get(slotId).remove(0);
                        }
                    }
                    return feedCache1.get(0);
                }
            }
        } catch (Exception e) {
        }

        // The fallback repeats the waterfall removal and returns the merged head, with no reports.
        if (feedCache1.size() > 0) {
            if ("1".equals(feedCache1.get(0).getAdInfo().wfSwitch)) {
                if (feedAdCache.containsKey(slotId) && feedAdCache.get(slotId) != null &&
                        feedAdCache.get(slotId).size() > 0) {
                    feedAdCache.get(slotId).remove(0);
                }
            }
        }
        if (feedCache1.size() > 0) {
            return feedCache1.get(0);
        } else {
            return null;
        }
    }

    /**
     * 对feed bidding缓存中的广告逐个做竞败上报，竞胜方为合并排序后的首位
     */
    public static void notifyBiddingFeedAdLoss(long adSlotId) {
        //合并缓存
        List<UnionFeedAd> feedCache1 = new ArrayList<>();

        // Builds the same merged, sorted list as getThirdBiddingFeedAd, including the
        // handleFeedBiddingCache call, but serves nothing and does not remove any waterfall entry.
        try {
            feedCache1.clear();
            if (AdCacheManager.hasFeedBiddingBuff(adSlotId)) {
                AdCacheManager.handleFeedBiddingCache(adSlotId);
                feedCache1.addAll(feedBiddingCache.get(adSlotId));
            }

            if (AdCacheManager.hasFeedBuff(adSlotId)) {
                feedCache1.addAll(feedAdCache.get(adSlotId));
            }

            Collections.sort(feedCache1, new ComparatorSort());

            // Both the merged list and the bidding list must be non-empty. Otherwise no reports
            // are sent.
            if (feedCache1.size() > 0) {
                if (feedBiddingCache.containsKey(adSlotId) && feedBiddingCache.get(adSlotId) != null && feedBiddingCache.get(adSlotId).size() > 0) {
                    // Every bid index, including 0, is reported as lost to the merged head, even
                    // when that head is itself the first bid. Failures are swallowed without a
                    // log.
                    for (int i = 0; i < feedBiddingCache.get(adSlotId).size(); i++) {
                        BLogger.d("UAD_FEED_LOG", adSlotId + " getBiddingFeedAdLossNotification:" + feedCache1.get(0).getAdInfo().unitId + " cpm:" + feedCache1.get(0).getAdInfo().cpm);
                        AdBiddingNotifier.sendLossNotification(adSlotId, i, feedCache1.get(0));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
