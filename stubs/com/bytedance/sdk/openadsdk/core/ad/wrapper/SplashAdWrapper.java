package com.bytedance.sdk.openadsdk.core.ad.wrapper;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAds;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

/** Stand-in for Pangle's splash ad made from the plugin's ad info, which it keeps in info. */
public class SplashAdWrapper extends TTAds.Splash {

    public final ValueSet info;

    public SplashAdWrapper(ValueSet info) {
        super(null, TTAppContextHolder.getContext());
        this.info = info;
    }
}
