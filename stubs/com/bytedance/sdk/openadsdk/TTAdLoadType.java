package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's load type. */
public enum TTAdLoadType {
    LOAD, PRELOAD
}
