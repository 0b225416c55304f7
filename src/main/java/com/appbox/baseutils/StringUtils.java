/*
 * Delegates to TextUtils, so null and "" both count as empty, and two nulls count as equal.
 */
package com.appbox.baseutils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
