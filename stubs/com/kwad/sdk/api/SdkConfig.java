package com.kwad.sdk.api;

/** Stand-in for Kuaishou's init config: the builder keeps the start callback (KsAdSDK.start calls it). */
public class SdkConfig {

    KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        /**
         * The app id is ignored here, as are the name, notification, controller and debug
         * settings, unlike the Kuaishou SDK, whose config keeps them.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            config.startCallback = callback;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
