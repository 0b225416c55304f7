package com.heytap.msp.mobad.api;

/** Stand-in for OPPO's init options. */
public class InitParams {

    public boolean debug;
    public int advanceModel;

    public static class Builder {
        private final InitParams params = new InitParams();

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setAdvanceModel(int model) {
            params.advanceModel = model;
            return this;
        }

        public InitParams build() {
            return params;
        }
    }
}
