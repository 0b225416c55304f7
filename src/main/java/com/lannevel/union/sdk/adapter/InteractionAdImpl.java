/*
 * Wraps one interstitial ad from one of several ad networks behind UnionInteractionAd, and the
 * source tag picks which network object is used. A constructor or setter supplies the network ad
 * and its AdInfo2 metadata. render() then posts to the main thread, attaches that network's
 * listeners, and shows the ad in the current activity. Those listeners forward events to the
 * caller's InteractionListener and to AdReporter, and closing a shown ad asks UnionAdCacheManager
 * to preload the next one for the same slot. createTime, set at construction, drives both
 * getCacheTime() and the expiry check in isValid().
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsShowCallback;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Map;

public final class InteractionAdImpl implements UnionInteractionAd {
    /**
     * Set only by the "tt" constructor. render() clears it right after showing, so a full-screen
     * video can be shown once; after that, getters and release() see null.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Package-private and set from outside this class. When present with a "tt" source, it takes
     * priority over ttFullScreenVideoAd in both getType() and render().
     */
    TTNativeExpressAd ttNativeExpressAd;
    /**
     * Stamped when the full-screen video reports onAdShow. onAdClose subtracts it from the current
     * time to get the exposure duration it reports.
     */
    long showTime = 0;
    AdInfo2 adInfo;
    UnionAdSlot adSlot;
    /**
     * When true, the express and KS show callbacks skip reportAdShow and report only the
     * impression.
     */
    boolean preloaded;
    /**
     * Compared case-insensitively against "tt", "ks", "gdt" and "ssp" to choose the branch in
     * getType() and render().
     */
    private String source;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    InteractionListener interactionListener;
    ExpressInterstitialAd bdExpressInterstitialAd;

    private KsInterstitialAd ksInterstitialAd;

    /**
     * Wall-clock milliseconds at construction. No setter changes it, so replacing adInfo later
     * does not reset the ad's age.
     */
    private long createTime = 0;
    /**
     * Read and written only inside the runnable that render() posts to the main looper. Those
     * runnables run one after another, so even when render() is called twice quickly, only the
     * first one does any work.
     */
    private boolean rendered;
    /**
     * Bound to the main looper, so the network SDK calls made in render() run on the UI thread
     * whatever thread calls render().
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Builds a "tt" full-screen video wrapper. preloaded later decides whether the show report is
     * sent.
     */
    public InteractionAdImpl(TTFullScreenVideoAd fullVideoAd, AdInfo2 adInfo, boolean preloaded, UnionAdSlot adSlot) {
        this.source = "tt";
        ttFullScreenVideoAd = fullVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.preloaded = preloaded;
        this.adSlot = adSlot;
    }
    /**
     * Builds a "ks" interstitial wrapper, with the same metadata handling as the "tt" constructor.
     */
    public InteractionAdImpl(KsInterstitialAd ksInterstitialAd, AdInfo2 adInfo, boolean preloaded, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksInterstitialAd = ksInterstitialAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.preloaded = preloaded;
        this.adSlot = adSlot;
    }

    /**
     * Leaves adInfo, adSlot and every network object null, and preloaded false. setAdInfo and the
     * network setters fill them in before render() can show anything.
     */
    public InteractionAdImpl(String source) {
        this.source = source;
        this.unifiedInterstitialAD = null;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public final AdInfo2 getAdInfo() {
        return adInfo;
    }

    @Override
    public final ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    @Override
    public final String getCacheTime() {
        // Gives whole seconds since construction; integer division drops the fraction. For
        // example, an age of 2,500 ms gives "2".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public final String getCpm() {
        // Gives an empty string when no metadata has been attached yet. getId and getTitle below
        // behave the same way.
        return adInfo != null ? adInfo.cpm : "";
    }

    @Override
    public final String getId() {
        return adInfo != null ? adInfo.unitId : "";
    }

    @Override
    public final InteractionListener getInteractionListener() {
        if (interactionListener != null) {
            return interactionListener;
        }
        return null;
    }

    @Override
    public final KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    @Override
    public final String getSource() {
        return source;
    }

    @Override
    public final TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return ttFullScreenVideoAd;
    }

    @Override
    public final String getTitle() {
        return adInfo != null ? adInfo.title : "";
    }

    @Override
    public final int getType() {
        // Checks run in order: tt express, then tt full-screen video, then gdt. Any other source,
        // such as "ks" or "ssp", or a missing network object, gives 0.
        if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {
            return ttNativeExpressAd.getInteractionType();
        }
        if ("tt".equalsIgnoreCase(source) && ttFullScreenVideoAd != null) {
            return ttFullScreenVideoAd.getInteractionType();
        }
        if ("gdt".equalsIgnoreCase(source) && unifiedInterstitialAD != null) {
            return unifiedInterstitialAD.getAdPatternType();
        }

        return 0;
    }

    @Override
    public final UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /**
     * Age is checked first. An ad at or past its validity window is invalid whatever the network
     * says. A validTime of zero or less falls back to the 20-minute default. For example,
     * validTime = 300000 makes the ad invalid 5 minutes after construction.
     */
    @Override
    public final boolean isValid() {
        // Defaults to 20 minutes unless the ad info supplies its own validity
        long verifyValidTime = 1200000L;
        if (adInfo != null && adInfo.validTime > 0) {
            verifyValidTime = adInfo.validTime;
        }
        if (System.currentTimeMillis() - createTime >= verifyValidTime) {
            return false;
        }
        // Only the GDT ad is asked about its own validity, and every such check is sent as an
        // "ad_isValid" event with its result. Ads from other sources count as valid for their
        // whole time window.
        if (unifiedInterstitialAD != null) {
            boolean valid = unifiedInterstitialAD.isValid();
            Map<String, String> res = new HashMap<>();
            res.put("source", "gdt");
            res.put("isValid", String.valueOf(valid));
            if (adInfo != null) {
                res.put("unit_id", adInfo.unitId);
                // Appending "" turns slotId into a String for the report map.
                res.put("slot_id", adInfo.slotId + "");
            }
            ReportHandler.onEvent("ad_isValid", res);
            return valid;
        } else {
            return true;
        }
    }

    @Override
    public final void release() {
        // The express ad is destroyed, and the GDT ad is closed before being destroyed. The
        // full-screen video is only dereferenced. The KS ad, the Baidu ad and the listener are
        // left as they are.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
        }
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd = null;
        }
    }


    @Override
    public final void render() {
        // The rendered check runs inside the posted runnable rather than before post. That way,
        // the check and the update both happen on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (rendered) {
                    return;
                }
                // Only the first branch whose source matches and whose network object is non-null
                // runs. If no branch matches, the ad is still marked rendered.
                if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {
                    TTNativeExpressAd ad = ttNativeExpressAd;
                    if (ad != null) {
                        // Registered before ad.render() below, so the render and show callbacks
                        // come back through this listener.
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public final void onAdClicked(View view, int type) {
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view);
                                }
                                // Click reporting happens whether or not a caller listener is set.
                                AdReporter.reportAdClick(adInfo);
                            }

                            @Override
                            public final void onAdShow(View view, int type) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(view);
                                }
                                if (adInfo != null) {
                                    // Overwrites the metadata source at show time. source()
                                    // reflects this value, while getSource() keeps the constructor
                                    // tag.
                                    adInfo.source = "tt";
                                }
                                // A preloaded ad has already had its show reported somewhere else,
                                // so here only the impression is sent.
                                if (!preloaded) {
                                    AdReporter.reportAdShow(adInfo);
                                 }
                                AdReporter.reportAdImpress(adInfo);
                            }

                            @Override
                            public final void onRenderFail(View view, String msg, int code) {
                                if (interactionListener != null) {
                                    interactionListener.onRenderFail(view, msg, code);
                                }

                            }

                            @Override
                            public final void onRenderSuccess(View view, float width, float height) {
                                if (interactionListener != null) {
                                    interactionListener.onRenderSuccess(view, width, height);
                                }
                                // A successful render is what triggers display: the express ad is
                                // shown in whatever activity UnionActivityUtils reports as current
                                // when the callback arrives.
                                Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
                                ttNativeExpressAd.showInteractionExpressAd(currentActivity);
                            }

                            @Override
                            public final void onAdDismiss() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                                AdReporter.reportAdClose(adInfo);

                                // Dismissal starts a waterfall preload for the same slot, so the
                                // next interstitial can come from the cache.
                                UnionAdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                            }
                        });
                        // 4: download-type interaction
                        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // Each flag limits its report to the first matching callback for
                                // this listener, even if the download callbacks arrive many times.
                                private boolean activeReported;
                                private boolean finishedReported;

                                @Override
                                public final void onDownloadActive(long p0, long p1, String p2, String p3) {
                                    if (!activeReported) {
                                        AdReporter.reportAdDownloadStart(adInfo);
                                        activeReported = true;
                                    }

                                }

                                @Override
                                public final void onDownloadFailed(long p0, long p1, String p2, String p3) {
                                    
                                }

                                @Override
                                public final void onDownloadFinished(long p0, String p1, String p2) {
                                    if (!finishedReported) {
                                        AdReporter.reportAdInstallStart(adInfo);
                                        if (adInfo != null) {
                                            // The install listener is only registered when adInfo
                                            // exists, because its key comes from
                                            // adInfo.packageName.
                                            TtUnionAdapter.registerInstallListener(adInfo.packageName, adInfo);
                                        }
                                        finishedReported = true;
                                    }
                                }

                                @Override
                                public final void onDownloadPaused(long p0, long p1, String p2, String p3) {
                                }

                                @Override
                                public final void onIdle() {

                                }

                                @Override
                                public final void onInstalled(String p0, String p1) {

                                }
                            });
                        }
                    }

                    // This only starts rendering; the ad appears later, from onRenderSuccess.
                    ttNativeExpressAd.render();
                } else if ("tt".equalsIgnoreCase(source) && ttFullScreenVideoAd != null) {
                    TTFullScreenVideoAd ad = ttFullScreenVideoAd;
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public final void onAdVideoBarClick() {
                                AdReporter.reportAdClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(null);
                                }
                            }

                            @Override
                            public final void onAdShow() {
                                // For the full-screen video, only the impression is reported;
                                // preloaded is not checked here.
                                AdReporter.reportAdImpress(adInfo);
                                // Saved so that onAdClose can measure how long the video stayed on
                                // screen.
                                showTime = System.currentTimeMillis();
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null);
                                }
                            }

                            @Override
                            public final void onAdClose() {
                                AdReporter.reportAdClose(adInfo);
                                // For example, shown at 10,000 ms and closed at 25,000 ms gives a
                                // reported exposure of 15,000 ms.
                                long duration = System.currentTimeMillis() - showTime;
                                AdReporter.reportAdExposure(adInfo, duration);
                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                                UnionAdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                            }

                            @Override
                            public final void onVideoComplete() {
                                // Completion and skip events are reported only, not passed to the
                                // caller's listener.
                                AdReporter.reportAdComplete(adInfo);
                            }

                            @Override
                            public final void onSkippedVideo() {
                                AdReporter.reportAdSkip(adInfo);
                            }
                        });
                        // 4: download-type interaction
                        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            // Works the same way as the express ad's download listener: the start
                            // and install reports are each sent once per listener.
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                private boolean activeReported;
                                private boolean finishedReported;

                                @Override
                                public final void onDownloadActive(long p0, long p1, String p2, String p3) {
                                    if (!activeReported) {
                                        AdReporter.reportAdDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public final void onDownloadFailed(long p0, long p1, String p2, String p3) {
                                }

                                @Override
                                public final void onDownloadFinished(long p0, String p1, String p2) {
                                    if (!finishedReported) {
                                        AdReporter.reportAdInstallStart(adInfo);
                                        if (adInfo != null) {
                                            TtUnionAdapter.registerInstallListener(adInfo.packageName, adInfo);
                                        }
                                        finishedReported = true;
                                    }
                                }

                                @Override
                                public final void onDownloadPaused(long p0, long p1, String p2, String p3) {

                                }

                                @Override
                                public final void onIdle() {

                                }

                                @Override
                                public final void onInstalled(String p0, String p1) {

                                }
                            });
                        }
                    }
                    // Shows the video right away in the current activity with the GAME_GIFT_BONUS
                    // scene. Unlike the express path, there is no render step to wait for.
                    ttFullScreenVideoAd.showFullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(),
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Dropping the reference makes the video a one-shot: a later getType() or
                    // getTTFullScreenVideoAd() returns nothing for it.
                    ttFullScreenVideoAd = null;
                } else if ("ks".equalsIgnoreCase(source) && ksInterstitialAd != null) {
                    if (ksInterstitialAd != null) {
                        // This listener handles only click, close and show. The page, skip and
                        // video-playback callbacks below do nothing.
                        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public final void onAdClicked() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(null);
                                }
                                AdReporter.reportAdClick(adInfo);
                            }

                            @Override
                            public final void onAdClosed() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClose();
                                }
                                AdReporter.reportAdClose(adInfo);

                                // Like the tt close paths, closing here refills the cache for
                                // adSlot.
                                UnionAdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                            }

                            @Override
                            public final void onAdShow() {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null);
                                }
                                if (adInfo != null) {
                                    adInfo.source = "ks";
                                }
                                if (!preloaded) {
                                    AdReporter.reportAdShow(adInfo);
                                }
                                AdReporter.reportAdImpress(adInfo);
                            }

                            @Override
                            public final void onPageDismiss() {
                            }

                            @Override
                            public final void onSkippedAd() {
                            }

                            @Override
                            public final void onVideoPlayEnd() {
                            }

                            @Override
                            public final void onVideoPlayError(int i, int i2) {
                            }

                            @Override
                            public final void onVideoPlayStart() {
                            }
                        });
                    }

                    // Local copies shadow the fields. The show call and the no-show report then
                    // read these values.
                    KsInterstitialAd ksInterstitialAd = InteractionAdImpl.this.ksInterstitialAd;
                    AdInfo2 adInfo = InteractionAdImpl.this.adInfo;
                    Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                    if (ksInterstitialAd != null) {
                        // A new KsShowCallback is passed for each show.
                        ksInterstitialAd.showInterstitialAd(activity, new KsShowCallback());
                    } else {
                        AdReporter.reportAdNoShow(adInfo, "ks");
                    }
                } else if ("gdt".equalsIgnoreCase(source) && unifiedInterstitialAD != null) {
                    // The GDT and SSP branches attach no listeners here. Showing, and any
                    // reporting, are left to GdtAdLoader and SspAdManager, which receive adInfo
                    // and the current activity.
                    GdtAdLoader.showInterstitialWhenValid(unifiedInterstitialAD, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                } else if ("ssp".equalsIgnoreCase(source) && bdExpressInterstitialAd != null) {
                    SspAdManager.showExpressInterstitial(bdExpressInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                }
                // Set after every branch, and also when nothing matched. After this, render() can
                // never retry, even if the network object is attached later.
                rendered = true;
            }
        });
    }

    /**
     * Does nothing for any source.
     */
    @Override
    public final void resume() {

    }

    /**
     * Replaces the metadata used by the getters, the reports and isValid's validity window. The
     * age is still measured from the original createTime.
     */
    @Override
    public final void setAdInfo(AdInfo2 adInfo2) {
        this.adInfo = adInfo2;
    }

    @Override
    public final void setBdExpressInterstitialAd(ExpressInterstitialAd ad) {
        // Used only when source is "ssp"; render() passes it to SspAdManager.
        bdExpressInterstitialAd = ad;
    }

    @Override
    public final void setInteractionListener(InteractionListener listener) {
        // The listener field is read each time an event fires, so events that arrive before this
        // is called reach only AdReporter.
        interactionListener = listener;
    }

    @Override
    public final void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        // Once this is set, isValid() asks this ad for its validity and reports the check,
        // whatever the source tag is. getType() and render() use it only for the "gdt" source.
        this.unifiedInterstitialAD = ad;
    }

    @Override
    public final String source() {
        // Returns the metadata's source, which the tt and ks show callbacks overwrite. It is null
        // when no metadata is attached, and unlike getSource() it does not fall back to the
        // constructor tag.
        AdInfo2 info = adInfo;
        if (info != null) {
            return info.source;
        }
        return null;
    }
}
