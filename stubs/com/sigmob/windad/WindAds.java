package com.sigmob.windad;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Sigmob's SDK entry (com.sigmob.windad.*, see standin.AdStandIn for the shared
 * rules): init and start report success on the main looper.
 */
public class WindAds {

    private static final WindAds shared = new WindAds();
    public boolean sensorStatus;
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return shared;
    }

    public void setSensorStatus(boolean status) {
        sensorStatus = status;
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        this.options = options;
        AdStandIn.post(listener::onInitializationSuccess);
    }

    public void start(OnStartListener listener) {
        AdStandIn.post(listener::onStartSuccess);
    }
}
