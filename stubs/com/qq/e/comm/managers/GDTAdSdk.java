package com.qq.e.comm.managers;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Tencent GDT's SDK entry (com.qq.e.*, see standin.AdStandIn for the shared rules):
 * start reports success on the main looper.
 */
public final class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
    }

    public static void start(OnStartListener listener) {
        AdStandIn.post(listener::onStartSuccess);
    }
}
