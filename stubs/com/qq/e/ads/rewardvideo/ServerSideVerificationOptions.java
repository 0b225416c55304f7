package com.qq.e.ads.rewardvideo;

/** Stand-in for GDT's server-side reward verification options (no server verifies here: none kept). */
public class ServerSideVerificationOptions {

    public static final class Builder {

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
