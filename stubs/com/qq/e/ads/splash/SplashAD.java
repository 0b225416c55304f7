package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.GDTAd;
import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for GDT's splash. A fetch reports loaded with an expiry half an hour on; a show adds a
 * plain view to the container and reports present, exposure, one tick, a click when asked, and
 * dismissed.
 */
public class SplashAD extends GDTAd {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdStandIn.load(posId, () -> {
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        }, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
        shown = true;
        container.addView(new View(container.getContext()));
        AdStandIn.play(listener::onADPresent, listener::onADExposure, () -> listener.onADTick(0),
                AdStandIn.click(listener::onADClicked), listener::onADDismissed);
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }
}
