package com.bytedance.sdk.openadsdk.adapter.bridge.ad;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.ad.wrapper.AdInfoParser;

/** Stand-in for Pangle's converter of a plugin ad into what the bridge ads wrap: its values. */
public final class BridgeConverter {
    public static ValueSet convert(Object ad) {
        return AdInfoParser.parse(ad);
    }
}
