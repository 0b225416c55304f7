package com.bytedance.sdk.openadsdk.adapter.bridge.ad;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAds;

/** Stand-in for Pangle's reward video ad made from a plugin ad, whose values it keeps. */
public class BridgeRewardVideoAd extends TTAds.Reward {

    public final ValueSet values;

    public BridgeRewardVideoAd(ValueSet values) {
        super(null);
        this.values = values;
    }
}
