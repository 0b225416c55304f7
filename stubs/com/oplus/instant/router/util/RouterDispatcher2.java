/*
 * Stand-in for the instant-app router SDK's dispatcher (not served here). A request's URI is its url
 * with the query parameters added (UriUtils); it is sent to the instant platform as a query on the
 * ContentResolver, headers, cookies and extras going along in the query arguments. With a callback,
 * an InstantObserver waits for the platform's change notice on that URI and reads the response row.
 */
package com.oplus.instant.router.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.observer.InstantObserver;
import com.oplus.instant.router.parser.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class RouterDispatcher2 {
    /** Query argument that tells the platform what is asked: "preload", "request" or "response". */
    public static final String ARG_TYPE = "type";

    public static Map<String, Object> getResponse(Context context, Uri uri) {
        Map<String, Object> response = new HashMap<>();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, "response");
        try (Cursor cursor = context.getContentResolver().query(uri, null, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    response.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        }
        return response;
    }

    public static void preload(Context context, String url, Map<String, String> queryParams, Map<String, String> headers,
                               Map<String, String> cookies, Map<String, String> extras, Callback callback) {
        send(context, "preload", url, queryParams, headers, cookies, extras, callback);
    }

    public static void request(Context context, String url, Map<String, String> queryParams, Map<String, String> headers,
                               Map<String, String> cookies, Map<String, String> extras, Callback callback) {
        send(context, "request", url, queryParams, headers, cookies, extras, callback);
    }

    private static void send(Context context, String type, String url, Map<String, String> queryParams,
                             Map<String, String> headers, Map<String, String> cookies, Map<String, String> extras,
                             Callback callback) {
        Map<String, Object> params = UriUtils.parseUrl(url);
        if (queryParams != null) {
            params.putAll(queryParams);
        }
        Uri uri = Uri.parse(UriUtils.buildUrl(params));
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        putAll(args, "headers", headers);
        putAll(args, "cookies", cookies);
        putAll(args, "extras", extras);
        ContentResolver resolver = context.getContentResolver();
        if (callback != null) {
            resolver.registerContentObserver(uri, false, new InstantObserver(context, params, callback, uri));
        }
        try (Cursor ignored = resolver.query(uri, null, args, null)) {
            Logger.debug("RouterDispatcher2", type + " " + uri);
        }
    }

    private static void putAll(Bundle args, String name, Map<String, String> values) {
        if (values != null) {
            args.putSerializable(name, new HashMap<>(values));
        }
    }
}
