/*
 * Sends the stored request parts to RouterDispatcher2, either as a preload or as a full request.
 */
package com.oplus.instant.router.request;

import android.content.Context;

import com.oplus.instant.router.util.RouterDispatcher2;

public class RequestImpl extends RequestBase {

    RequestImpl(RequestParams params) {
        super(params);
    }

    @Override
    public void preload(Context context) {
        // preload passes the application context, while request passes the caller's context
        // unchanged.
        RouterDispatcher2.preload(context.getApplicationContext(), url, queryParams, headers, cookies, extras, callback);
    }

    @Override
    public void request(Context context) {
        RouterDispatcher2.request(context, url, queryParams, headers, cookies, extras, callback);
    }
}
