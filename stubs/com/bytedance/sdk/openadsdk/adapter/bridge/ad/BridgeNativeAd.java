package com.bytedance.sdk.openadsdk.adapter.bridge.ad;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAds;

/** Stand-in for Pangle's self-render native ad made from a plugin ad, whose values it keeps. */
public class BridgeNativeAd extends TTAds.Feed {

    public final ValueSet values;

    public BridgeNativeAd(ValueSet values) {
        super(null);
        this.values = values;
    }
}
