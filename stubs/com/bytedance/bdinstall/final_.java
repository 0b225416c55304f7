/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) client device id (cdid):
 * a random UUID made on first use and kept in the app's preferences "bdinstall_cdid".
 */
package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class final_ {

    public static synchronized String ʻ(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("bdinstall_cdid", Context.MODE_PRIVATE);
        String cdid = prefs.getString("cdid", null);
        if (cdid == null) {
            cdid = UUID.randomUUID().toString();
            prefs.edit().putString("cdid", cdid).apply();
        }
        return cdid;
    }
}
