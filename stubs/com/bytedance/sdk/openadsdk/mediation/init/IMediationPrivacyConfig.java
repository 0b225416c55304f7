package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

/** Stand-in for Pangle mediation's privacy config (the app implements it). */
public interface IMediationPrivacyConfig {
    List getCustomAppList();

    List getCustomDevImeis();

    Boolean isCanUseOaid();

    Boolean isLimitPersonalAds();

    Boolean isProgrammaticRecommend();
}
