package com.sigmob.windad.Splash;

import java.util.Map;

/** Stand-in for Sigmob's splash request: its placement id (user, options and settings are not kept). */
public class WindSplashAdRequest {

    public final String placementId;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setDisableAutoHideAd(boolean disable) {
    }

    public void setFetchDelay(int seconds) {
    }
}
