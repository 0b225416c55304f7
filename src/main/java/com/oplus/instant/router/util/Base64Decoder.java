/*
 * Turns Base64 text back into a string using the platform's default charset.
 */
package com.oplus.instant.router.util;

import android.util.Base64;

public class Base64Decoder {

    public static String decodeBase64(String encodedString) {
        return new String(Base64.decode(encodedString.getBytes(), Base64.DEFAULT));
    }
}
