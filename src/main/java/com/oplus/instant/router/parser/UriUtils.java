/*
 * Converts between a flat parameter map and a URL string. The map holds "scheme", "host" and
 * "path" plus one entry per query parameter. buildUrl returns "" unless all three parts are
 * present, and parseUrl returns an empty map unless the parsed URI has all three.
 */
package com.oplus.instant.router.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.oplus.instant.router.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriUtils {
    private static String encodeValue(Object value) {
        if (value != null) {
            try {
                return URLEncoder.encode(value.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logThrowable("OapsParser", e);
                return value.toString();
            }
        } else {
            return "";
        }
    }

    public static String buildUrl(Map<String, Object> params) {
        // Works on a copy so the removes below leave the caller's map untouched.
        Map<String, Object> tmp = new HashMap<>();
        tmp.putAll(params);
        if (!tmp.containsKey("scheme") || !tmp.containsKey("host") || !tmp.containsKey("path")) {
            // scheme, host and path are required
            return "";
        }
        StringBuilder builder = new StringBuilder()
                .append(tmp.remove("scheme"))
                .append("://")
                .append(tmp.remove("host"))
                .append(tmp.remove("path"));
        if (tmp.size() > 0) {
            builder.append("?");
            // Query order follows HashMap iteration, not insertion order. Keys are not encoded,
            // and values are URL-encoded, with null becoming "": {x="1 2"} adds "?x=1+2".
            for (String key: tmp.keySet()) {
                // Only the first pair after "?" skips the "&" separator.
                if (builder.charAt(builder.length() - 1) != '?') {
                    builder.append("&");
                }
                builder.append(key)
                        .append("=")
                        .append(encodeValue(tmp.get(key)));
            }
        }
        return builder.toString();
    }

    public static Map<String, Object> parseUrl(String url) {
        Map<String, Object> result = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
                    return result;
                }

                result.put("scheme", uri.getScheme());
                result.put("host", uri.getHost());
                result.put("path", uri.getPath());

                Set<String> params = uri.getQueryParameterNames();
                if (params != null && !params.isEmpty()) {
                    for (String key : params) {
                        if (!TextUtils.isEmpty(key)) {
                            // Uri decodes the value. For a repeated key, only its first value is
                            // kept.
                            result.put(key, uri.getQueryParameter(key));
                        }
                    }
                }
            }
        }

        return result;
    }
}
