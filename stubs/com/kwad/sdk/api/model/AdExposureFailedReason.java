package com.kwad.sdk.api.model;

/** Stand-in for Kuaishou's loss reason. */
public class AdExposureFailedReason {
    public int winEcpm;
}
