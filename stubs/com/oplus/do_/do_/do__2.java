/*
 * Stand-in for the phone vendor's device-id SDK (obfuscated, not served here): ʼ initialises it,
 * ʻ tells whether the device supports it, ʾ gives the id. Like the OAID stand-in, the device is
 * supported and its id is a random one kept per device.
 */
package com.oplus.do_.do_;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class do__2 {

    public static boolean ʻ() {
        return true;
    }

    public static void ʼ(Context context) {
    }

    public static String ʾ(Context context) {
        SharedPreferences device = context.getSharedPreferences("vendor_device", Context.MODE_PRIVATE);
        String id = device.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            device.edit().putString("id", id).apply();
        }
        return id;
    }
}
