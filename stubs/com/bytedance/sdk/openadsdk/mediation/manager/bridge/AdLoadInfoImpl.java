package com.bytedance.sdk.openadsdk.mediation.manager.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;

/** Stand-in for Pangle mediation's load info made from the plugin's values, which it keeps. */
public class AdLoadInfoImpl implements MediationAdLoadInfo {

    public final ValueSet values;

    public AdLoadInfoImpl(ValueSet values) {
        this.values = values;
    }
}
