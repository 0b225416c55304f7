package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

import org.json.JSONObject;

/** Stand-in for Pangle mediation's init config (the app implements it). */
public interface IMediationConfig {
    String getPublisherDid();

    Boolean isOpenAdnTest();

    MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment();

    Map getLocalExtra();

    Boolean getHttps();

    JSONObject getCustomLocalConfig();

    String getOpensdkVer();

    Boolean isWxInstalled();

    Boolean isSupportH265();

    Boolean isSupportSplashZoomout();

    String wxAppId();
}
