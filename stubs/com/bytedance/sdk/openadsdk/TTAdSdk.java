package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Pangle/CSJ's SDK entry (com.bytedance.sdk.openadsdk.*, see standin.AdStandIn for
 * the shared rules; the ads themselves are in TTAds): start reports success on the main looper.
 */
public final class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static void start(Callback callback) {
        AdStandIn.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
