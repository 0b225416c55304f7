/*
 * Holds the parts of one request, taken from a RequestParams at construction. The fields are
 * package-private so subclasses in this package read them directly.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class RequestBase extends Instant.Req {
    Map<String, String> queryParams;
    Map<String, String> headers;
    Map<String, String> cookies;
    Map<String, String> extras;
    Callback callback;
    String url;

    RequestBase(RequestParams params) {
        // References are assigned, so these maps are the same objects the params hold.
        queryParams = params.queryParams;
        headers = params.headers;
        cookies = params.cookies;
        extras = params.extras;
        callback = params.callback;
        url = params.url;
    }
}
