package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Map;

/** Stand-in for what every Kuaishou ad offers: price, type, extra info and bid notices. */
public interface KsBiddingAd {
    int getECPM();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setBidEcpm(int ecpm, long winPrice);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);
}
