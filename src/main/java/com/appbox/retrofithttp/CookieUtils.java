/*
 * Backs the HTTP client's cookie jar with an in-memory map from host to cookie list. Every access
 * synchronizes on the class, so OkHttp's threads can save and load at the same time. Nothing is
 * written to disk, so the cookies last only as long as the process.
 */
package com.appbox.retrofithttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The cookies of the app's HTTP client, kept per host for the process once init has run; before
 * that no cookie is kept.
 */
public class CookieUtils {

    private static Map<String, List<Cookie>> store;

    public static synchronized void init() {
        if (store == null) {
            store = new HashMap<>();
        }
    }

    static synchronized void save(HttpUrl url, List<Cookie> cookies) {
        if (store == null) {
            return;
        }
        List<Cookie> kept = store.get(url.host());
        if (kept == null) {
            kept = new ArrayList<>();
            store.put(url.host(), kept);
        }
        for (Cookie cookie : cookies) {
            // A new cookie replaces any kept cookie of the same name, whatever its domain or path.
            // Saving "sid" twice keeps only the newer one.
            for (Iterator<Cookie> it = kept.iterator(); it.hasNext(); ) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            kept.add(cookie);
        }
    }

    static synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        if (store != null && store.get(url.host()) != null) {
            for (Cookie cookie : store.get(url.host())) {
                // Expired cookies are skipped here, not removed. A server that clears "sid" by
                // sending it already expired therefore replaces the old one, and the new one never
                // loads. cookie.matches checks domain, path and the secure flag against the
                // request.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
        }
        return matching;
    }
}
