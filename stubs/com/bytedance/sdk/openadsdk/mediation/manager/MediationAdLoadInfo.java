package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for Pangle mediation's load info of one ad source (type only). */
public interface MediationAdLoadInfo {
}
