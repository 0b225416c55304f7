package com.qq.e.comm.managers;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Tencent GDT's SDK entry (com.qq.e.*, see standin.AdStandIn for the shared rules):
 * init keeps the app id, start reports success on the main looper.
 */
public final class GDTAdSdk {

    public static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        AdStandIn.post(listener::onStartSuccess);
    }
}
