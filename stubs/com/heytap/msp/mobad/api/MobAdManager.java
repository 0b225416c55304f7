package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

import standin.AdStandIn;

/**
 * Stand-in for OPPO's ad SDK entry (com.heytap.msp.mobad.*, see standin.AdStandIn for the shared
 * rules): init reports success on the main looper.
 */
public class MobAdManager {

    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        AdStandIn.post(listener::onSuccess);
    }

    public void exit(Activity activity) {
    }
}
