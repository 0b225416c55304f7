package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for Baidu's SDK config and init (com.baidu.mobads.sdk.api.*, see standin.AdStandIn for
 * the shared rules): init() reports success to the init listener on the main looper.
 */
public class BDAdConfig {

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
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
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
