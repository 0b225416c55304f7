package com.kwad.sdk.api;

/** Stand-in for Kuaishou's start callback. */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
