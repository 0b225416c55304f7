package com.lannevel.adx.sdk;

/**
 * What the app tells the ad SDK about the device, and is told when an ad network has started. Each
 * getter answers "" unless the app overrides it.
 */
public abstract class UnionCustomController {
    public String getDevAndroidId() {
        return "";
    }

    public String getDevMacAddress() {
        return "";
    }

    public String getDevSmid() {
        return "";
    }

    /** An ad network ("tt", "gdt"...) finished its start. */
    public void onInitEnd(String network) {
    }
}
