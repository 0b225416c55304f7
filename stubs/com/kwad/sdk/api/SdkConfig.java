package com.kwad.sdk.api;

/** Stand-in for Kuaishou's init config: a plain holder of what the builder is given. */
public class SdkConfig {

    public String appId, appName;
    public boolean showNotification, debug;
    public KsCustomController customController;
    public KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder showNotification(boolean show) {
            config.showNotification = show;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            config.startCallback = callback;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
