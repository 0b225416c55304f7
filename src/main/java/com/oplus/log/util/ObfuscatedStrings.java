/*
 * Defines string constants whose values are produced by Base64-decoding a literal at class
 * initialisation, memoising each decoding in a concurrent map keyed by the encoded text.
 */
package com.oplus.log.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObfuscatedStrings {

    // 必须先于下面的常量初始化
    private static Map<String, String> cache = new ConcurrentHashMap<>(16);

    public static final String VALUE_0 = decode("");
    public static final String VALUE_1 = decode("");
    public static final String VALUE_2 = decode("");
    public static final String VALUE_3 = decode("");
    public static final String VALUE_4 = decode("");

    public static final String VALUE_5 = decode("");
    public static final String VALUE_6 = decode("");
    public static final String VALUE_7 = decode("");
    public static final String VALUE_8 = decode("");
    public static final String VALUE_9 = decode("");

    public static final String VALUE_10 = decode("");
    public static final String VALUE_11 = decode("");
    public static final String VALUE_12 = decode("");
    public static final String VALUE_13 = decode("");
    public static final String VALUE_14 = decode("");
    public static final String VALUE_15 = decode("");

    // Base64 解码并缓存
    private static String decode(String str) {
        String result = cache.get(str);
        // A cached empty result counts as a miss, so it is decoded again each time.
        if (TextUtils.isEmpty(result)) {
            result = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
            cache.put(str, result);
        }
        return result;
    }
}
