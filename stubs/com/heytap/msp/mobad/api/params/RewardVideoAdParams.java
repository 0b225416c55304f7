package com.heytap.msp.mobad.api.params;

/** Stand-in for OPPO's reward video request options. */
public class RewardVideoAdParams {

    public long fetchTimeout;

    public static class Builder {
        private final RewardVideoAdParams params = new RewardVideoAdParams();

        public Builder setFetchTimeout(long timeout) {
            params.fetchTimeout = timeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return params;
        }
    }
}
