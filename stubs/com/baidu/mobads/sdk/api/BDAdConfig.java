package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for Baidu's SDK config and init (com.baidu.mobads.sdk.api.*, see standin.AdStandIn for
 * the shared rules): init() reports success to the init listener on the main looper.
 */
public class BDAdConfig {

    public String appName, appsid;
    public final Map<String, String> extras = new HashMap<>();
    public BDDialogParams dialogParams;
    public boolean debug;
    private BDAdInitListener initListener;

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public void init() {
        BDAdInitListener l = initListener;
        if (l != null) AdStandIn.post(l::success);
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            config.extras.put(key, value);
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            config.dialogParams = params;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            config.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
