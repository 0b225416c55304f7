package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

/** Stand-in for Pangle mediation's reward ad manager. */
public interface MediationRewardManager {
    boolean isReady();

    List<MediationAdLoadInfo> getAdLoadInfo();

    List<MediationAdEcpmInfo> getMultiBiddingEcpm();

    MediationAdEcpmInfo getBestEcpm();

    List<MediationAdEcpmInfo> getCacheList();

    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
