package com.qq.e.ads.rewardvideo;

/** Stand-in for GDT's server-side reward verification options. */
public class ServerSideVerificationOptions {

    public String userId, customData;

    public static final class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
