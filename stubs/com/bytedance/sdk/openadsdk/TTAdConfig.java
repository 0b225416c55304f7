package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's init config: a plain holder of what the builder is given. */
public class TTAdConfig {

    public String appId, appName;
    public int titleBarTheme;
    public boolean allowShowNotify, debug, supportMultiProcess;
    public int[] directDownloadNetworkType;
    public TTCustomController customController;

    public void setCustomController(TTCustomController controller) {
        customController = controller;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
