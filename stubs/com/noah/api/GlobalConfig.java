package com.noah.api;

/** Stand-in for Noah's global config. */
public class GlobalConfig {
    public static class Builder {
        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
