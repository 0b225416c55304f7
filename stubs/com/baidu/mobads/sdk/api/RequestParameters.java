package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's request parameters: nothing here reads them, so the builder keeps none. */
public class RequestParameters {

    public static class Builder {

        public Builder addExtra(String key, String value) {
            return this;
        }

        public Builder addCustExt(String key, String value) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
