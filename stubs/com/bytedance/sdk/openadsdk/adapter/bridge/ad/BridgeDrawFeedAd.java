package com.bytedance.sdk.openadsdk.adapter.bridge.ad;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAds;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

/** Stand-in for Pangle's draw feed ad made from a plugin ad, whose values it keeps. */
public class BridgeDrawFeedAd extends TTAds.Draw {

    public final ValueSet values;

    public BridgeDrawFeedAd(ValueSet values) {
        super(null, TTAppContextHolder.getContext());
        this.values = values;
    }
}
