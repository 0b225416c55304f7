package com.heytap.msp.mobad.api;

/** Stand-in for OPPO's init options: nothing here reads them, so the builder keeps none. */
public class InitParams {

    public static class Builder {

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAdvanceModel(int model) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
