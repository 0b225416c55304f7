package com.sigmob.windad;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Sigmob's SDK entry (com.sigmob.windad.*, see standin.AdStandIn for the shared
 * rules): init and start report success on the main looper.
 */
public class WindAds {

    private static final WindAds shared = new WindAds();

    public static WindAds sharedAds() {
        return shared;
    }

    public void setSensorStatus(boolean status) {
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        AdStandIn.post(listener::onInitializationSuccess);
    }

    public void start(OnStartListener listener) {
        AdStandIn.post(listener::onStartSuccess);
    }
}
