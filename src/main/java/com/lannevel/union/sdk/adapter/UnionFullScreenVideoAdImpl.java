/*
 * Wraps one loaded ad from one of several ad platforms behind the UnionFullScreenVideoAd
 * interface, so callers can check its validity, read its price data and show it in one way. Each
 * constructor stores one platform ad object, a source string and the load time, and the public
 * fields let other code attach further formats. showFullScreenVideoAd picks a show path from the
 * source string and the ad field that is set. tt and ks full-screen videos get this package's
 * listeners bound just before showing, while feed and splash ads go to the dialog helpers. The
 * adapter listeners share showTime, dislikeCount and the static clickCount through this object.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import java.util.HashMap;

public final class UnionFullScreenVideoAdImpl implements UnionFullScreenVideoAd {
    /**
     * The ks splash listener reads this when each event fires. The full-screen listeners receive
     * the value it holds when showFullScreenVideoAd runs.
     */
    public UnionFullScreenAdInteractionListener adInteractionListener;
    
    /**
     * isValid and the show path only look at these fields together with a matching adSource; a
     * field set under another source string is ignored by both.
     */
    public NativeExpressADView gdtFeedView;
    public SplashAD gdtSplashAd;
    public KsSplashScreenAd ksSplashAd;
    public UnifiedInterstitialAD gdtInterstitialAd;
    public WindNewInterstitialAd smbInterstitialAd;
    public WindSplashAD smbSplashAd;
    public ExpressInterstitialAd sspInterstitialAd;
    public SplashAd sspSplashAd;
    public TTFullScreenVideoAd ttFullScreenAd;
    public CSJSplashAd ttSplashAd;
    public TTNativeExpressAd ttFeedAd;
    public KsFeedAd ksFeedAd;
    public KsFullScreenVideoAd ksFullScreenAd;
    public ExpressResponse sspFeedAd;

    public FeedDialogUtils.AdRenderListener renderListener;

    /**
     * Stamped by every constructor; isValid and getCacheTime measure the ad's age from it.
     */
    private long loadTime = 0;
    public boolean loaded;
    /**
     * Written by the show callbacks of the tt and ks adapters and read at close to measure
     * exposure; it is 0 until a show is seen.
     */
    public long showTime = 0;
    /**
     * isValid compares it with case, but showFullScreenVideoAd uses equalsIgnoreCase.
     */
    public String adSource = null;
    /**
     * Shows are posted through this handler, so they always run on the main thread, whatever
     * thread calls showFullScreenVideoAd.
     */
    private Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Raised by TtFeedDislikeCallback, which dismisses the feed dialog once it reaches 2; nothing
     * here resets it.
     */
    int dislikeCount = 0;

    /**
     * Package-private, so the adapter listeners read its fields directly.
     */
    AdInfo2 adInfo;

    @Override
    public final AdInfo2 getAdInfo() {
        return adInfo;
    }

    @Override
    public final String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public final String getId() {
        return adInfo != null ? adInfo.unitId : "";
    }

    @Override
    public final UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    @Override
    public final boolean isApp() {
        // Without adInfo, the ad counts as an app ad.
        return adInfo != null ? adInfo.isApp : true;
    }

    @Override
    public final String getCpm() {
        // Without adInfo, the price is the string "0".
        return adInfo == null ? "0" : adInfo.cpm;
    }

    // seconds since the ad was loaded
    @Override
    public final String getCacheTime() {
        // Integer division drops the remainder, so an age of 125,900 ms gives "125".
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    @Override
    public final boolean isClose() {
        // Only the exact string "1" counts as close; null or any other value gives false.
        return adInfo != null ? "1".equals(adInfo.close) : false;
    }

    @Override
    public final String source() {
        return adSource;
    }

    @Override
    public final boolean isValid() {
        // falls back to ten minutes when no valid time is configured
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000;
        BLogger.d("UAD_LOG", "isValid time= " + validTime);
        // validTime is in milliseconds. With 600000, an ad loaded 600000 ms ago or earlier is
        // invalid even if its platform still says it is ready.
        if ((System.currentTimeMillis() - loadTime) >= validTime) {
            return false;
        }
        // After the age check, the platform's own readiness is asked only for the field that
        // matches adSource. A null field, tt ads of any kind and ks feed ads are never asked, so
        // they pass as valid.
        if ("ssp".equals(adSource) && sspFeedAd != null && !sspFeedAd.isAdAvailable()) {
            return false;
        }
        if ("gdt".equals(adSource) && gdtFeedView != null && !gdtFeedView.isValid()) {
            return false;
        }
        if ("gdt".equals(adSource) && gdtSplashAd != null && !gdtSplashAd.isValid()) {
            return false;
        }
        if ("smb".equals(adSource) && smbSplashAd != null && !smbSplashAd.isReady()) {
            return false;
        }
        if ("ssp".equals(adSource) && sspSplashAd != null && !sspSplashAd.isReady()) {
            return false;
        }
        if ("ks".equals(adSource) && ksSplashAd != null && !ksSplashAd.isAdEnable()) {
            return false;
        }
        if ("ks".equals(adSource) && ksFullScreenAd != null && !ksFullScreenAd.isAdEnable()) {
            return false;
        }
        if ("gdt".equals(adSource) && gdtInterstitialAd != null && !gdtInterstitialAd.isValid()) {
            return false;
        }
        if ("ssp".equals(adSource) && sspInterstitialAd != null && !sspInterstitialAd.isReady()) {
            return false;
        }
        if ("smb".equals(adSource) && smbInterstitialAd != null &&
                !smbInterstitialAd.isReady()) {
            return false;
        }
        return true;
    }

    @Override
    public final void setAdInfo(AdInfo2 adInfo2) {
        this.adInfo = adInfo2;
    }

    @Override
    public final void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener) {
        this.adInteractionListener = unionFullScreenAdInteractionListener;
    }

    /**
     * Used for formats whose ad field is set later through the public fields. A null adInfo2
     * leaves adInfo null, and clickCount is not reset here.
     */
    public UnionFullScreenVideoAdImpl(AdInfo2 adInfo2, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adSource = adSource;
        if (adInfo2 != null) {
            this.adInfo = adInfo2;
        }
    }

    public UnionFullScreenVideoAdImpl(ExpressResponse sspFeedAd, AdInfo2 adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "ssp";
        this.sspFeedAd = sspFeedAd;
        this.adInfo = adInfo;
    }

    public UnionFullScreenVideoAdImpl(TTNativeExpressAd ttFeedAd, AdInfo2 adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        // Building a tt feed or tt full-screen object resets the static click count that the tt
        // full-screen listener uses to finish the activity on the second click.
        clickCount = 0;
    }

    public UnionFullScreenVideoAdImpl(TTFullScreenVideoAd ttFullScreenAd, AdInfo2 adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttFullScreenAd = ttFullScreenAd;
        this.adInfo = adInfo;
        // Same reset as for the tt feed object, so each new tt full-screen ad starts counting
        // clicks from 0.
        clickCount = 0;
    }

    public UnionFullScreenVideoAdImpl(KsFullScreenVideoAd ksFullScreenAd, AdInfo2 adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksFullScreenAd = ksFullScreenAd;
        this.adInfo = adInfo;
    }

    public UnionFullScreenVideoAdImpl(KsFeedAd ksFeedAd, AdInfo2 adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksFeedAd = ksFeedAd;
        this.adInfo = adInfo;
    }

    /**
     * Only the tt feed, gdt feed and smb splash ads are destroyed, and the fields keep their
     * references afterwards.
     */
    public final void destroyAds() {
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
        if (gdtFeedView != null) {
            gdtFeedView.destroy();
        }
        if (smbSplashAd != null) {
            smbSplashAd.destroy();
        }
    }

    /**
     * Static, so shared by every instance: clicks on one ad count toward another ad's limit until
     * a tt constructor resets it.
     */
    public static int clickCount = 0;

    private static void bindTtFullScreenListener(UnionFullScreenVideoAdImpl outer, TTFullScreenVideoAd ad,
            UnionFullScreenAdInteractionListener listener) {
        if (ad != null) {
            // The listener is set before the show call, so the first show callback already reaches
            // the adapter.
            ad.setFullScreenVideoAdInteractionListener(new TtFullScreenVideoListener(outer, listener));
            // interaction type 4: download-type ad
            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                // Other interaction types get no download listener, so their downloads produce no
                // download or install reports.
                ad.setDownloadListener(new TtFullScreenDownloadListener(outer));
            }
        }
    }

    private static void bindKsFullScreenListener(UnionFullScreenVideoAdImpl outer, KsFullScreenVideoAd ad,
            UnionFullScreenAdInteractionListener listener) {
        // Binds only while the ks ad is enabled. Otherwise it only logs an error, and the show
        // call that follows still runs without this listener.
        if (ad != null && ad.isAdEnable()) {
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoListener(outer, listener));
            return;
        }
        BLogger.e("UAD_LOG",
                "\u6682\u2f46\u53ef\u2f64\u5168\u5c4f\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
    }

    @Override
    public final void showFullScreenVideoAd(Activity activity) {
        BLogger.d("UAD_FULL_LOG", "showFullScreenVideoAd this.adSource " + this.adSource);
        final Activity context = activity;
        // The body runs later on the main thread, so adSource, adInfo and the ad fields are read
        // at that point, not when this method was called.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (adInfo != null) {
                    // Records the ad's age in seconds at the moment it is shown.
                    adInfo.cacheTime = getCacheTime();
                }
                // Raised before any branch, so the count grows even when nothing can be shown and
                // the no-show report is sent.
                UnionRewardAdCountUtils.addRewardAdCount();
                // Branch order decides the path: video and interstitial fields first, then feed
                // fields, then splash fields, then the no-show report. For one source the first
                // set field wins, so a tt object holding both ttFullScreenAd and ttFeedAd shows
                // the video.
                if ("tt".equalsIgnoreCase(adSource) && ttFullScreenAd != null) {
                    bindTtFullScreenListener(UnionFullScreenVideoAdImpl.this, ttFullScreenAd, adInteractionListener);
                    ttFullScreenAd.showFullScreenVideoAd(context);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtInterstitialAd != null) {
                    GdtAdLoader.showInterstitialFullScreen(gdtInterstitialAd, context);
                } else if ("ks".equalsIgnoreCase(adSource) && ksFullScreenAd != null) {
                    bindKsFullScreenListener(UnionFullScreenVideoAdImpl.this, ksFullScreenAd, adInteractionListener);
                    ksFullScreenAd.showFullScreenVideoAd(context, null);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspInterstitialAd != null) {
                    SspAdManager.showExpressInterstitial(sspInterstitialAd, adInfo, context);
                } else if ("smb".equalsIgnoreCase(adSource) && adInfo != null && smbInterstitialAd != null) {
                    WindNewInterstitialAd ad = smbInterstitialAd;
                    AdInfo2 info = adInfo;
                    try {
                        if (ad != null && ad.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob full show...");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("scene_id", String.valueOf(info.slotId));
                            map.put("scene_desc", "全屏");
                            ad.show(map);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob showFullScreenVideoAd:" + info.unitId);
                            AdReporter.reportAdNoShow(info, "smb");
                        }
                    } catch (Exception e) {
                        AdReporter.reportAdNoShow(info, "smb");
                        BLogger.d("UAD_LOG", "Sigmob full error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else if ("tt".equalsIgnoreCase(adSource) && ttFeedAd != null) {
                    // Feed ads are shown through the dialog helper, which receives this object and
                    // the interaction listener.
                    FeedDialogUtils.showFeedDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtFeedView != null) {
                    FeedDialogUtils.showFeedDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("ks".equalsIgnoreCase(adSource) && ksFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
                    // Splash ads of every source go through the full-screen splash dialog in the
                    // same way.
                    FeedDialogUtils.showSplashFullDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("ssp".equalsIgnoreCase(adSource) && sspSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else if ("smb".equalsIgnoreCase(adSource) && smbSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(context, UnionFullScreenVideoAdImpl.this, adInteractionListener);
                } else {
                    // Reached when no field matches the source, including a null adSource or an
                    // smb ad without adInfo; adInfo may be null in this report.
                    AdReporter.reportAdNoShow(adInfo, adSource);
                }
            }
        });
    }
}
