package com.sigmob.windad.Splash;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import standin.AdStandIn;

/**
 * Stand-in for Sigmob's splash. A load reports success; a show adds a plain view to the container
 * and reports shown, a click when asked, and closed.
 */
public class WindSplashAD extends WindAd {

    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.placementId);
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(placementId, () -> {
            ready = true;
            listener.onSplashAdLoadSuccess(placementId);
        }, () -> listener.onSplashAdLoadFail(new WindAdError(AdStandIn.NO_FILL, "no ad"), placementId));
    }

    public void show(ViewGroup container) {
        ready = false;
        container.addView(new View(container.getContext()));
        AdStandIn.play(() -> listener.onSplashAdShow(placementId), AdStandIn.click(() -> listener.onSplashAdClick(placementId)),
                () -> listener.onSplashAdClose(placementId));
    }

    public void destroy() {
        ready = false;
    }
}
