package com.bytedance.sdk.openadsdk.common.value.parse;

/** Stand-in for Pangle's ad info parser of the mediation bridges: the same parser as the splash bridges'. */
public class AdInfoParser extends com.bytedance.sdk.openadsdk.core.ad.wrapper.AdInfoParser {
}
