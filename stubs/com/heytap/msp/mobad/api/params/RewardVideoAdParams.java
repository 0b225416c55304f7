package com.heytap.msp.mobad.api.params;

/** Stand-in for OPPO's reward video request options (a load answers at once here: none kept). */
public class RewardVideoAdParams {

    public static class Builder {

        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
