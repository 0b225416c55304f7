package com.bytedance.sdk.openadsdk.adapter.bridge.ad;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAds;

/** Stand-in for Pangle's full-screen video ad made from a plugin ad, whose values it keeps. */
public class BridgeFullScreenVideoAd extends TTAds.FullScreen {

    public final ValueSet values;

    public BridgeFullScreenVideoAd(ValueSet values) {
        super(null);
        this.values = values;
    }
}
