package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Baidu's request parameters: a plain holder of what the builder is given. */
public class RequestParameters {

    public final Map<String, String> extras = new HashMap<>(), custExt = new HashMap<>();
    public int width, height;

    public static class Builder {
        private final RequestParameters params = new RequestParameters();

        public Builder addExtra(String key, String value) {
            params.extras.put(key, value);
            return this;
        }

        public Builder addCustExt(String key, String value) {
            params.custExt.put(key, value);
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public RequestParameters build() {
            return params;
        }
    }
}
