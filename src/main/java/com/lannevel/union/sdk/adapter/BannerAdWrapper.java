package com.lannevel.union.sdk.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A loaded banner of Pangle ({@link #ttAd}) or GDT ({@link #gdtBannerView}). GDT's loader reports
 * its banner's events itself; a Pangle banner is reported here: its view renders when first asked
 * for, and its show, click and render failure are reported, a show also preloading the slot's next
 * banner, as the GDT loader does.
 */
public final class BannerAdWrapper implements UnionBannerAd {
    public TTNativeExpressAd ttAd;
    public UnifiedBannerView gdtBannerView;

    private final UnionAdSlot slot;
    private final long createTime = System.currentTimeMillis();
    private AdInfo2 adInfo;
    private InteractionListener interactionListener;
    private boolean rendered;

    /** A GDT banner; the loader sets {@link #gdtBannerView} and, once it fills, the ad info. */
    public BannerAdWrapper(UnionAdSlot slot) {
        this.slot = slot;
    }

    public BannerAdWrapper(TTNativeExpressAd ttAd, AdInfo2 adInfo, UnionAdSlot slot) {
        this.ttAd = ttAd;
        this.adInfo = adInfo;
        this.slot = slot;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo2 adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    /** Whole seconds since the banner was loaded. */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /** Valid for the ad info's valid time, 20 minutes without one. */
    @Override
    public boolean isValid() {
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 20 * 60 * 1000;
        return System.currentTimeMillis() - createTime < validTime;
    }

    @Override
    public View getView() {
        if (gdtBannerView != null) {
            return gdtBannerView;
        }
        if (ttAd == null) {
            return null;
        }
        if (!rendered) {
            rendered = true;
            ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    AdReporter.reportAdClick(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow();
                    }
                    AdReporter.reportAdImpress(adInfo);
                    UnionAdCacheManager.getInstance().preloadBannerWf(slot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    AdReporter.reportAdErrorBySlotId(adInfo == null ? 0 : adInfo.slotId, "tt", code, msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
            ttAd.render();
        }
        return ttAd.getExpressAdView();
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }
}
