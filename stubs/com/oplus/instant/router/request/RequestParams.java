/*
 * Stand-in for the instant-app router SDK's request parameters (not served here): what a request
 * carries to the router.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public class RequestParams {
    Map<String, String> queryParams;
    Map<String, String> headers;
    Map<String, String> cookies;
    Map<String, String> extras;
    Callback callback;
    String url;
}
