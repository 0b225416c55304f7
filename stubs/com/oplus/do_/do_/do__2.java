/*
 * Stand-in for the phone vendor's device-id SDK (obfuscated, not served here): ʼ initialises it,
 * ʻ tells whether the device supports it, ʾ gives the id. No such device service exists here, so it
 * is unsupported and gives no id.
 */
package com.oplus.do_.do_;

import android.content.Context;

public final class do__2 {

    public static boolean ʻ() {
        return false;
    }

    public static void ʼ(Context context) {
    }

    public static String ʾ(Context context) {
        return null;
    }
}
