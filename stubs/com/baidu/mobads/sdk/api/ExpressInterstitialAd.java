package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Baidu's interstitial. A load reports loaded and cached; a show reports exposed, a
 * click when asked, and closed.
 */
public class ExpressInterstitialAd extends BaiduAd {

    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ExpressInterstitialListener l = listener;
        AdStandIn.load(adPlaceId, () -> {
            ready = true;
            l.onADLoaded();
            l.onAdCacheSuccess();
        }, () -> l.onNoAd(AdStandIn.NO_FILL, "no ad"));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The activity is ignored here; Baidu's SDK opens the interstitial over it.
     */
    public void show(Activity activity) {
        ready = false;
        ExpressInterstitialListener l = listener;
        AdStandIn.play(l::onADExposed, AdStandIn.click(l::onAdClick), l::onAdClose);
    }
}
