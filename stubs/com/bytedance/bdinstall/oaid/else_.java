/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) OAID helper: ʾ() names
 * the vendor OAID implementation it uses on this device; this stand-in has none, so it gives null.
 */
package com.bytedance.bdinstall.oaid;

import android.content.Context;

public final class else_ {

    private else_() {
    }

    public static else_ ʻ(Context context) {
        return new else_();
    }

    public String ʾ() {
        return null;
    }
}
