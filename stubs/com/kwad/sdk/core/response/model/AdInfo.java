package com.kwad.sdk.core.response.model;

import java.util.List;

/** Stand-in for Kuaishou's ad data model (the fields the app reads). */
public class AdInfo {

    public AdBaseInfo adBaseInfo;
    public AdConversionInfo adConversionInfo;
    public AdMaterialInfo adMaterialInfo;

    public static class AdBaseInfo {
        public String adDescription, appCategory, appIconUrl, appName, appPackageName, appVersion, corporationName;
        public int adOperationType;
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList;

        public static class MaterialFeature {
            public String coverUrl, materialUrl;
            public int videoDuration;
        }
    }
}
