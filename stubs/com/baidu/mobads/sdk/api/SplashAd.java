package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdStandIn;

/**
 * Stand-in for Baidu's splash. A load reports loaded and cached; a show adds a plain view to the
 * container and reports present, exposed, a click when asked, and dismissed.
 */
public class SplashAd extends BaiduAd {

    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean ready;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        super(adPlaceId);
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.load(adPlaceId, () -> {
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        ready = false;
        container.addView(new View(container.getContext()));
        AdStandIn.play(listener::onAdPresent, listener::onAdExposed, AdStandIn.click(listener::onAdClick), listener::onAdDismissed);
    }
}
