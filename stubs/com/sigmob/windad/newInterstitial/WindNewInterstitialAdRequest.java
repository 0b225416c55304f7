package com.sigmob.windad.newInterstitial;

import java.util.Map;

/** Stand-in for Sigmob's interstitial request: its placement id (user and options are not kept). */
public class WindNewInterstitialAdRequest {

    public final String placementId;

    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
