package com.bytedance.sdk.openadsdk.mediation.manager.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

/** Stand-in for Pangle mediation's ecpm info made from the plugin's values, which it keeps. */
public class AdEcpmInfoImpl implements MediationAdEcpmInfo {

    public final ValueSet values;

    public AdEcpmInfoImpl(ValueSet values) {
        this.values = values;
    }
}
