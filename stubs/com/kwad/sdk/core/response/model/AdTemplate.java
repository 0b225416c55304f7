package com.kwad.sdk.core.response.model;

import java.util.List;

/** Stand-in for Kuaishou's ad template model. */
public class AdTemplate {
    public List<AdInfo> adInfoList;
}
