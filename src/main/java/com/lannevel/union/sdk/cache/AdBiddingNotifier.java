/*
 * Sends bidding win and loss reports for ad entries held in per-request bidding caches, with one
 * overload per ad format. Each method looks up an entry by request id (index i for losses, index 0
 * for wins), reads the source string on its AdInfo, and hands the request id, the passed-in ad and
 * the cached entry to the matching platform helper. Loss reports are held back for entries whose
 * flag equals AdCacheManager.markedFlag. The win path sets the index-0 entry's flag to
 * AdCacheManager.unmarkedFlag before reporting. The caches and flag constants are static fields of
 * BannerPreloader, UnionAdCacheManager and AdCacheManager, so results depend on what those classes
 * hold at call time, and every method catches Exception so it never reaches the caller.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache2.BannerPreloader;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

/**
 * Has only static methods. The overload is picked by the static type of the ad argument: a
 * UnionBannerAd reads BannerPreloader.biddingCache, and the other ad types read their own cache in
 * UnionAdCacheManager.
 */
public final class AdBiddingNotifier {

    // banner竞价缓存中第i条未被标记缓存时，按来源平台做竞败上报
    public static void sendLossNotification(long requestId, int i, UnionBannerAd noFirstBanner) {
        // Each access below re-reads biddingCache.get(requestId).get(i) instead of keeping the
        // entry in a local. The entry that is checked, logged and reported is whatever the cache
        // holds at each read.
        try {
            // The comparison leads to exactly two outcomes. A flag different from markedFlag logs
            // and then sends a loss report, and a flag equal to markedFlag only logs.
            if (AdCacheManager.markedFlag != BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().flag) {
                // The log records cpm, unitId, source, wfSwitch and flag before the report, so
                // each loss attempt can be matched to its cached entry.
                BLogger.d("UAD_BANNER_LOG", "该banner bidding非标记缓存，做竞败上报，cpm=" +
                        BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().cpm + " unitId=" +
                        BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().unitId +
                        " source:" + BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source
                        + " Wf_switch:" + BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().wfSwitch
                        + " flag:" + BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().flag);

                // Sources are matched with a literal's equals, so a null source falls through
                // every branch without throwing. A source outside gdt, tt, ks, ssp and op is
                // logged above but gets no report.
                if ("gdt".equals(BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source)) {
                    // GDT is reached through reportBiddingLoss while the other platforms use
                    // sendLossNotification. All of them receive the request id, the ad passed in,
                    // and the cached entry being reported as lost.
                    GdtAdLoader.reportBiddingLoss(requestId, noFirstBanner, BannerPreloader.biddingCache.get(requestId).get(i));
                } else if ("tt".equals(BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source)) {
                    TtUnionAdapter.sendLossNotification(requestId, noFirstBanner, BannerPreloader.biddingCache.get(requestId).get(i));
                } else if ("ks".equals(BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(requestId, noFirstBanner, BannerPreloader.biddingCache.get(requestId).get(i));
                } else if ("ssp".equals(BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(requestId, noFirstBanner, BannerPreloader.biddingCache.get(requestId).get(i));
                } else if ("op".equals(BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source)) {
                    OppoRewardVideoAds.sendLossNotification(requestId, noFirstBanner, BannerPreloader.biddingCache.get(requestId).get(i));
                }
            } else {
                // Marked entries are left as they are: their flag is not changed and no platform
                // call is made.
                BLogger.d("UAD_BANNER_LOG", "该banner bidding被标记缓存，暂不做竞败上报，cpm:" +
                        BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().cpm + " unitId:" +
                        BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().unitId + " source:"
                        + BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().source
                        + " Wf_switch:" + BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().wfSwitch
                        + " flag:" + BannerPreloader.biddingCache.get(requestId).get(i).getAdInfo().flag);
            }
        } catch (Exception e) {
            // Any exception from the lookup, the logging or the platform call ends the method
            // here. Only its message is logged under the banner tag, and nothing is retried.
            BLogger.d("UAD_BANNER_LOG", "banner sendLossNotification lossException：" + e.getMessage());
        }
    }

    /**
     * Same flow as the banner overload, but over UnionAdCacheManager.feedBiddingCache and logged
     * under the feed tag. Index i picks which cached feed entry is tested; for example, i = 2
     * tests the third entry for this request.
     */
    public static void sendLossNotification(long requestId, int i, UnionFeedAd noFirstFeedView) {
        try {
            // An entry whose flag differs from markedFlag is reported as lost, and one carrying
            // markedFlag is only logged.
            if (AdCacheManager.markedFlag != UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().flag) {
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding非缓存标记做竞败上报，cpm:" +
                        UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().cpm
                        + " unitId:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().unitId +
                        " source:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source
                        + " Wf_switch:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().wfSwitch
                        + " flag:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().flag);

                // Feed entries dispatch to gdt, tt, ks, ssp and noah, with no op branch. An op
                // feed entry is therefore logged but not reported.
                if ("gdt".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, noFirstFeedView, UnionAdCacheManager.feedBiddingCache.get(requestId).get(i));
                } else if ("tt".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    TtUnionAdapter.sendLossNotification(requestId, noFirstFeedView, UnionAdCacheManager.feedBiddingCache.get(requestId).get(i));
                } else if ("ks".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(requestId, noFirstFeedView, UnionAdCacheManager.feedBiddingCache.get(requestId).get(i));
                } else if ("ssp".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(requestId, noFirstFeedView, UnionAdCacheManager.feedBiddingCache.get(requestId).get(i));
                } else if ("noah".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    // The noah platform is called through sendLossNotification2, with the same
                    // three arguments the other helpers take.
                    NoahAdapter.sendLossNotification2(requestId, noFirstFeedView, UnionAdCacheManager.feedBiddingCache.get(requestId).get(i));
                }
            } else {
                // Marked feed entries keep their flag and get no loss report.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:" +
                        UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().cpm
                        + " unitId:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().unitId +
                        " source:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().source
                        + " Wf_switch:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().wfSwitch
                        + " flag:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(i).getAdInfo().flag);
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache2 feed sendLossNotification lossException：" + e.getMessage());
        }
    }

    /**
     * Full-screen video overload over UnionAdCacheManager.fullScreenBiddingCache. The condition
     * tests equality first, but the outcome matches the other loss overloads: markedFlag means
     * skip, any other flag means report. Exceptions here are swallowed without a log line.
     */
    public static void sendLossNotification(long requestId, int i, UnionFullScreenVideoAd noFirstFullScreenVideoBean) {
        try {
            // The skip log reads cpm through getCpm() on the cached entry rather than
            // getAdInfo().cpm. Nothing is logged before a real report.
            if (AdCacheManager.markedFlag ==
                    UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().flag) {
                BLogger.d("UAD_FULL_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" +
                        UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getCpm() + " unitId=" +
                        UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().unitId);
            } else {
                // Dispatch covers gdt, tt, ks, ssp and smb. An unmarked entry from any other
                // source is ignored without a log line, because this branch writes none.
                if ("gdt".equals(UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, noFirstFullScreenVideoBean, UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i));
                } else if ("tt".equals(UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    TtUnionAdapter.sendLossNotification(requestId, noFirstFullScreenVideoBean, UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i));
                } else if ("ks".equals(UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(requestId, noFirstFullScreenVideoBean, UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i));
                } else if ("ssp".equals(UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(requestId, noFirstFullScreenVideoBean, UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i));
                } else if ("smb".equals(UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    // smb entries go to SigmobAdapter, and this source is matched only in the
                    // full-screen and reward loss overloads.
                    SigmobAdapter.sendLossNotification(requestId, noFirstFullScreenVideoBean, UnionAdCacheManager.fullScreenBiddingCache.get(requestId).get(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Interaction overload over UnionAdCacheManager.interactionBiddingCache, logging under
     * UAD_CP_LOG. Its dispatch set matches the banner loss overload: gdt, tt, ks, ssp and op.
     */
    public static void sendLossNotification(long requestId, int i, UnionInteractionAd noFirstInteractionView) {
        try {
            // As in the other loss overloads, only a flag unequal to markedFlag leads to a
            // platform call.
            if (AdCacheManager.markedFlag != UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().flag) {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm=" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().cpm + " unitId=" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().unitId +
                        " source:" + UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source +
                        " Wf_switch:" + UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().wfSwitch
                        + " flag:" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().flag);

                if ("gdt".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, noFirstInteractionView, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i));
                } else if ("tt".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    TtUnionAdapter.sendLossNotification(requestId, noFirstInteractionView, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i));
                } else if ("ks".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(requestId, noFirstInteractionView, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i));
                } else if ("ssp".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(requestId, noFirstInteractionView, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i));
                } else if ("op".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    // The op source is handed to OppoRewardVideoAds, with the interaction ad as
                    // the second argument and the cached entry as the third.
                    OppoRewardVideoAds.sendLossNotification(requestId, noFirstInteractionView, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i));
                }
            } else {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().cpm + " unitId:" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().unitId +
                        " source:" + UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().source
                        + " Wf_switch:" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().wfSwitch + " flag:" +
                        UnionAdCacheManager.interactionBiddingCache.get(requestId).get(i).getAdInfo().flag);
            }
        } catch (Exception e) {
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo lossException：" + e.getMessage());
        }
    }

    /**
     * Reward video overload over UnionAdCacheManager.rewardBiddingCache, with the widest dispatch:
     * gdt, tt, ks, ssp, op, noah and smb. Like the full-screen overload, it tests equality with
     * markedFlag first and swallows exceptions without logging.
     */
    public static void sendLossNotification(long requestId, int i, UnionRewardVideoAd noFirstRewardVideo) {
        try {
            // A marked entry is logged with getCpm() and unitId and then left unchanged.
            if (AdCacheManager.markedFlag == UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().flag) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" +
                        UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getCpm() + " unitId=" +
                        UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().unitId);
            } else {
                // An unmarked entry whose source matches none of the seven branches gets neither a
                // report nor a log line.
                if ("gdt".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                } else if ("tt".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    TtUnionAdapter.sendLossNotification(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                } else if ("ks".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                } else if ("ssp".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    SspAdManager.sendLossNotification(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                } else if ("op".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    OppoRewardVideoAds.sendLossNotification(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                } else if ("noah".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    // noah again goes through sendLossNotification2 rather than
                    // sendLossNotification.
                    NoahAdapter.sendLossNotification2(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                } else if ("smb".equals(UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i).getAdInfo().source)) {
                    SigmobAdapter.sendLossNotification(requestId, noFirstRewardVideo, UnionAdCacheManager.rewardBiddingCache.get(requestId).get(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    // BannerAd缓存上报胜利广告平台的竞胜上报
    public static void sendWinNotification(long requestId, UnionBannerAd bestBanner) {
        // Win reporting always treats index 0 of the request's cache as the winner. bestBanner is
        // logged with the second-banner label and passed to the platform alongside that index-0
        // entry.
        try {
            // This log dereferences bestBanner.getAdInfo(), so a null bestBanner throws before the
            // flag is changed. The catch then logs it and no report is sent.
            BLogger.d("UAD_BANNER_LOG", "banner bidding 竞胜上报 source:" +
                    BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source +
                    " cpm:" + BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().cpm + " unitId:" +
                    BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().unitId + " 第二banner source:" +
                    bestBanner.getAdInfo().source + " cpm:" + bestBanner.getAdInfo().cpm + " unitId:" + bestBanner.getAdInfo().unitId);

            // The index-0 entry's flag is set to unmarkedFlag before the platform call. It
            // therefore stays changed even if the report throws or the source matches no branch.
            BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().flag = AdCacheManager.unmarkedFlag;
            // Win dispatch covers gdt, tt, ks, ssp and op, the same set as the banner loss
            // overload. GDT uses reportBiddingWin and the others sendWinNotification, each with
            // the request id, the cached winner and the passed ad.
            if ("gdt".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bestBanner);
            } else if ("tt".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                TtUnionAdapter.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bestBanner);
            } else if ("ks".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                KsAdHelper.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bestBanner);
            } else if ("ssp".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                SspAdManager.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bestBanner);
            } else if ("op".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                OppoRewardVideoAds.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bestBanner);
            }
        } catch (Exception e) {
            BLogger.d("UAD_BANNER_LOG", "banner sendWinNotification Exception:" + e.getMessage());
        }
    }

    /**
     * Feed win overload: index 0 of feedBiddingCache is the winner, and bestFeedView is logged as
     * the second feed ad. The same ordering of log, flag change and dispatch as the banner win
     * applies.
     */
    public static void sendWinNotification(long requestId, UnionFeedAd bestFeedView) {
        try {
            BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding竞胜上报source:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().source +
                    " cpm:" + UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().cpm + " unitId:" +
                    UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().unitId + " 第二feedSource:" +
                    bestFeedView.getAdInfo().source + " cpm:" + bestFeedView.getAdInfo().cpm + " unitId:" + bestFeedView.getAdInfo().unitId);
            // The flag change comes after the log line, so a lookup that throws or a null
            // bestFeedView leaves the flag as it was.
            UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().flag = AdCacheManager.unmarkedFlag;
            if ("gdt".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, UnionAdCacheManager.feedBiddingCache.get(requestId).get(0), bestFeedView);
            } else if ("tt".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                TtUnionAdapter.sendWinNotification(requestId, UnionAdCacheManager.feedBiddingCache.get(requestId).get(0), bestFeedView);
            } else if ("ks".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                KsAdHelper.sendWinNotification(requestId, UnionAdCacheManager.feedBiddingCache.get(requestId).get(0), bestFeedView);
            } else if ("ssp".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                SspAdManager.sendWinNotification(requestId, UnionAdCacheManager.feedBiddingCache.get(requestId).get(0), bestFeedView);
            } else if ("noah".equals(UnionAdCacheManager.feedBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                // noah wins go through sendWinNotification2, just as feed losses for noah use
                // sendLossNotification2.
                NoahAdapter.sendWinNotification2(requestId, UnionAdCacheManager.feedBiddingCache.get(requestId).get(0), bestFeedView);
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache2 sendWinNotification Exception:" + e.getMessage());
        }
    }

    /**
     * Interaction win overload over interactionBiddingCache, using the same sources as its loss
     * counterpart: gdt, tt, ks, ssp and op.
     */
    public static void sendWinNotification(long requestId, UnionInteractionAd secondInteractionAd) {
        try {
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 竞胜上报source:" + UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().source +
                    " cpm:" + UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().cpm + " unitId:" +
                    UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().unitId + " secondInteractionAd source:" +
                    secondInteractionAd.getAdInfo().source + " cpm:" + secondInteractionAd.getAdInfo().cpm + " unitId:" + secondInteractionAd.getAdInfo().unitId);
            // The flag change comes before dispatch here too. The entry ends up with unmarkedFlag
            // whether or not its source leads to a report.
            UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().flag = AdCacheManager.unmarkedFlag;
            if ("gdt".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0), secondInteractionAd);
            } else if ("tt".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                TtUnionAdapter.sendWinNotification(requestId, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0), secondInteractionAd);
            } else if ("ks".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                KsAdHelper.sendWinNotification(requestId, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0), secondInteractionAd);
            } else if ("ssp".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                SspAdManager.sendWinNotification(requestId, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0), secondInteractionAd);
            } else if ("op".equals(UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                // op winners go to OppoRewardVideoAds with the cached entry first and
                // secondInteractionAd second.
                OppoRewardVideoAds.sendWinNotification(requestId, UnionAdCacheManager.interactionBiddingCache.get(requestId).get(0), secondInteractionAd);
            }
        } catch (Exception e) {
            // Exceptions from the lookup, logging or reporting are logged with their message under
            // UAD_CP_LOG and not rethrown.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo winException:" + e.getMessage());
        }
    }
}
