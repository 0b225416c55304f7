package com.sigmob.windad;

/** Stand-in for Sigmob's init options. */
public class WindAdOptions {

    public final String appId, appKey;
    public WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController controller) {
        customController = controller;
    }
}
