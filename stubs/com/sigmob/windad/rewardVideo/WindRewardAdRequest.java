package com.sigmob.windad.rewardVideo;

import java.util.Map;

/** Stand-in for Sigmob's reward video request: its placement id (user and options are not kept). */
public class WindRewardAdRequest {

    public final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
