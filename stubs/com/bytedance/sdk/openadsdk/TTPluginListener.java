package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's plugin listener type. */
public interface TTPluginListener {
}
