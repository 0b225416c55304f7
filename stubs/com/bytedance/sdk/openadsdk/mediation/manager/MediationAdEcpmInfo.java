package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for Pangle mediation's ecpm info of one ad source (type only). */
public interface MediationAdEcpmInfo {
}
