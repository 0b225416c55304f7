package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for Kuaishou's privacy controller: the app overrides what the SDK may use. */
public abstract class KsCustomController {
    public boolean canReadLocation() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    public boolean canUseNetworkState() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUseOaid() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public List<String> getInstalledPackages() {
        return null;
    }
}
