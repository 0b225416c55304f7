/*
 * Holds one loaded splash ad from one of several ad SDKs, and the platform string chosen at
 * construction decides which stored ad object is used. The constructors stamp a creation time that
 * drives both the expiry check in isValid and the age reported by getCacheTime. Some ad objects
 * arrive through a constructor and others through setters or the public smbSplashAd field, while
 * adInfo supplies ids, cpm, sort order and reporting data. render picks the branch for the
 * platform, clears the container, attaches the ad and wires its callbacks to the
 * InteractionListener through CsjSplashListener, CsjDownloadListener, AdxListenerForwarder or an
 * inline ks listener.
 */
package com.lannevel.union.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class SplashAdWrapper implements UnionSplashAd {

    private static AtomicInteger primaryCounter = new AtomicInteger(0);
    private com.bytedance.sdk.openadsdk.CSJSplashAd CSJSplashAd;
    private com.kwad.sdk.api.KsSplashScreenAd KsSplashScreenAd;
    private com.noah.api.SplashAd splashAd;
    private long createTime = 0;
    private String platform = null;
    private SplashAd bdSplashAd;
    private InteractionListener interactionListener;
    private SplashAD splashAD;
    public WindSplashAD smbSplashAd;
    private static AtomicInteger secondaryCounter = new AtomicInteger(0);
    private View vivoSplashView;
    private LiquidSplashAd liquidSplashAd;

    /**
     * An ad is valid while its age, in milliseconds since construction, is below the window, and
     * the platform's own ad object then decides. With validTime 30000 and an age of 45000 the
     * method returns false without asking the SDK; with validTime 0 the window is 600000, so an
     * age of 300000 passes on to the platform check. Platform names are matched exactly here,
     * while render ignores case.
     */
    @Override
    public boolean isValid() {
        // Ten minutes unless the ad info carries its own validity window.
        long j = 600000;
        long close;
        if (adInfo != null && adInfo.validTime > 0) {
            close = adInfo.validTime;
        } else {
            close = j;
        }
        BLogger.d("UAD_LOG", "isValid time= " + close);
        if (System.currentTimeMillis() - this.createTime < close) {
            final String d = this.platform;
            if ("gdt".equals(d) && splashAD != null) {
                return splashAD.isValid();
            }
            if ("ssp".equals(d) && bdSplashAd != null) {
                return bdSplashAd.isReady();
            }
            if ("noah".equals(d) && splashAd != null) {
                return splashAd.isValid();
            }
            if ("smb".equals(d) && smbSplashAd != null) {
                return smbSplashAd.isReady();
            }
            if ("ks".equals(d) && KsSplashScreenAd != null) {
                return KsSplashScreenAd.isAdEnable();
            }
            // Inside the window, the tt and adx platforms, an unknown platform, and a known
            // platform whose ad object was never set all count as valid.
            return true;
        }

        return false;
    }

    /**
     * Reporting and identity data for the ad. It may be null, and the getters below then fall back
     * to empty, zero or null values.
     */
    AdInfo2 adInfo = null;

    public SplashAdWrapper(com.bytedance.sdk.openadsdk.CSJSplashAd cSJSplashAd, AdInfo2 adInfo) {
        this.createTime = System.currentTimeMillis();
        this.platform = "tt";
        this.CSJSplashAd = cSJSplashAd;
        this.adInfo = adInfo;
    }

    /**
     * Leaves adInfo null and stores no ad object. For gdt, ssp or noah the ad must be supplied
     * through the matching setter, and for smb through the smbSplashAd field, before render can
     * show it.
     */
    public SplashAdWrapper(String source) {
        this.createTime = System.currentTimeMillis();
        this.adInfo = null;
        this.platform = source;
    }

    public SplashAdWrapper(LiquidSplashAd liquidSplashAd, AdInfo2 adInfo) {
        this.createTime = System.currentTimeMillis();
        this.platform = "adx";
        this.liquidSplashAd = liquidSplashAd;
        this.adInfo = adInfo;
    }

    public SplashAdWrapper(com.kwad.sdk.api.KsSplashScreenAd ksSplashScreenAd, AdInfo2 adInfo) {
        this.createTime = System.currentTimeMillis();
        this.platform = "ks";
        this.KsSplashScreenAd = ksSplashScreenAd;
        this.adInfo = adInfo;
    }

    @Override
    public String getId() {
        return adInfo != null ? adInfo.unitId : "";
    }

    /**
     * Whole seconds since construction, truncated by integer division: an age of 59999 ms gives
     * "59".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - this.createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public void setBdSplashAd(SplashAd splashAd) {
        this.bdSplashAd = splashAd;
    }

    @Override
    public void setSplashAd(com.qq.e.ads.splash.SplashAD splashAD) {
        this.splashAD = splashAD;
    }

    @Override
    public void setNoahSplashAd(com.noah.api.SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public SplashAd getBdSplashAd() {
        return this.bdSplashAd;
    }

    @Override
    public com.bytedance.sdk.openadsdk.CSJSplashAd getTTSplashAd() {
        return this.CSJSplashAd;
    }

    @Override
    public KsSplashScreenAd getKsSplashAd() {
        return this.KsSplashScreenAd;
    }

    @Override
    public com.qq.e.ads.splash.SplashAD getSplashAD() {
        return this.splashAD;
    }

    @Override
    public com.noah.api.SplashAd getNoahSplashAd() {
        return this.splashAd;
    }

    /**
     * Returns false for a null container, an unknown platform, or a platform whose ad object is
     * missing, and true once a branch has handed the ad to the container. Every branch except adx
     * reports the show to AdReporter before attaching anything, and each branch removes existing
     * views first, so the ad replaces whatever the container held.
     */
    @Override
    public boolean render(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        // If platform is adx but no LiquidSplashAd is stored, control falls through the remaining
        // checks, none of which match, and ends at false.
        if ("adx".equalsIgnoreCase(platform)) {
            if (liquidSplashAd != null) {
                InteractionListener listener = this.interactionListener;
                if (this.liquidSplashAd != null) {
                    this.liquidSplashAd.setInteractionListener(new AdxListenerForwarder(this, listener));
                }
                viewGroup.removeAllViews();
                viewGroup.addView(this.liquidSplashAd.getView());
                return true;
            }
        }
        if ("tt".equalsIgnoreCase(platform) && CSJSplashAd != null) {
            AdReporter.reportAdShow(this.adInfo);
            CSJSplashAd cSJSplashAd = this.CSJSplashAd;
            // The listener is captured at this moment, so one set after render is not told of CSJ
            // events. The download listener is attached only for download-type ads, and each
            // render attaches fresh listener objects.
            final InteractionListener listener = this.interactionListener;
            if (cSJSplashAd != null) {
                cSJSplashAd.setSplashAdListener(new CsjSplashListener(this, listener));
                if (cSJSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    cSJSplashAd.setDownloadListener(new CsjDownloadListener(this));
                }
            }
            viewGroup.removeAllViews();
            viewGroup.addView(CSJSplashAd.getSplashView());
            return true;
        }
        if ("gdt".equalsIgnoreCase(platform) && splashAD != null) {
            AdReporter.reportAdShow(this.adInfo);
            viewGroup.removeAllViews();
            GdtAdLoader.showSplashAdWithCallback(viewGroup, this.splashAD,this.adInfo);
            return true;
        }
        if ("ssp".equalsIgnoreCase(platform) && bdSplashAd != null) {
            AdReporter.reportAdShow(this.adInfo);
            viewGroup.removeAllViews();
            bdSplashAd.show(viewGroup);
            return true;
        }
        if ("smb".equalsIgnoreCase(platform) && smbSplashAd != null) {
            AdReporter.reportAdShow(this.adInfo);
            viewGroup.removeAllViews();
            SigmobAdapter.showSplashAd(smbSplashAd, viewGroup);
            return true;
        }
        if ("ks".equalsIgnoreCase(platform) && KsSplashScreenAd != null) {
            AdReporter.reportAdShow(this.adInfo);
            viewGroup.removeAllViews();
            // The ks view is built for whatever activity UnionActivityUtils reports as current.
            // The inline listener reads interactionListener at each event, so unlike tt and adx, a
            // listener set after render is still called. onAdClick and onAdShow receive null
            // because no view is passed on.
            View view = KsSplashScreenAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdReporter.reportAdClick(SplashAdWrapper.this.adInfo);
                    if (SplashAdWrapper.this.interactionListener != null) {
                        SplashAdWrapper.this.interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowError(int i, String str) {
                    // A show error is reported by slot id under "ks" with the SDK's code and
                    // message, and the listener is told onAdSkip, the same call a user skip
                    // produces.
                    AdReporter.reportAdErrorBySlotId(SplashAdWrapper.this.adInfo.slotId, "ks", i, str);
                    if (SplashAdWrapper.this.interactionListener != null) {
                        SplashAdWrapper.this.interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdReporter.reportAdImpress(SplashAdWrapper.this.adInfo);
                    if (SplashAdWrapper.this.interactionListener != null) {
                        SplashAdWrapper.this.interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    // The end of display maps to onAdTimeOver, matching how the CSJ close callback
                    // is handled.
                    AdReporter.reportAdTimeover(SplashAdWrapper.this.adInfo);
                    if (SplashAdWrapper.this.interactionListener != null) {
                        SplashAdWrapper.this.interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onSkippedAd() {
                    AdReporter.reportAdSkip(SplashAdWrapper.this.adInfo);
                    if (SplashAdWrapper.this.interactionListener != null) {
                        SplashAdWrapper.this.interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }
            });
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the ks view fills the container in
            // both directions.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            viewGroup.addView(view);
            return true;
        }
        if ("noah".equalsIgnoreCase(platform) && splashAd != null) {
            AdReporter.reportAdShow(this.adInfo);
            viewGroup.removeAllViews();
            if (splashAd != null) {
                BLogger.d("UAD_LOG", "noah show...");
                splashAd.showSplashAd(viewGroup);
            }
            return true;
        }
        // No branch matched, so nothing was removed or added and the container is left as it was.
        return false;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return this.adInfo;
    }

    @Override
    public void setAdInfo(AdInfo2 adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return this.interactionListener;
    }

    /**
     * Takes effect for tt and adx only if called before render; the ks branch reads the field at
     * each event.
     */
    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public View getVivoSplashView() {
        return vivoSplashView;
    }

    /**
     * Only stored and returned; neither isValid nor render uses this view.
     */
    @Override
    public void setVivoSplashAdView(View vivoSplashAdView) {
        this.vivoSplashView = vivoSplashAdView;
    }
}
