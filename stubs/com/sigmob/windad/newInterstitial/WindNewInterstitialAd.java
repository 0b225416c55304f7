package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import standin.AdStandIn;

/**
 * Stand-in for Sigmob's interstitial. A load reports preloaded and loaded; a show reports shown,
 * a click when asked, and closed.
 */
public class WindNewInterstitialAd extends WindAd {

    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindNewInterstitialAdListener l = listener;
        AdStandIn.load(placementId, () -> {
            ready = true;
            l.onInterstitialAdPreLoadSuccess(placementId);
            l.onInterstitialAdLoadSuccess(placementId);
        }, () -> l.onInterstitialAdLoadError(new WindAdError(AdStandIn.NO_FILL, "no ad"), placementId));
    }

    /**
     * Ignores options, unlike Sigmob, which reads scene settings from them.
     */
    public void show(HashMap<String, String> options) {
        ready = false;
        WindNewInterstitialAdListener l = listener;
        AdStandIn.play(() -> l.onInterstitialAdShow(placementId), AdStandIn.click(() -> l.onInterstitialAdClicked(placementId)),
                () -> l.onInterstitialAdClosed(placementId));
    }
}
