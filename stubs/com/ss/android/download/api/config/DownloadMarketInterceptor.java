package com.ss.android.download.api.config;

import java.util.Map;

/** Stand-in for Pangle's app-market interceptor. */
public interface DownloadMarketInterceptor {
    Map<String, Object> interceptObmMarket(Map<String, Object> params);
}
