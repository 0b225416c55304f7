/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) OAID stage clock: the
 * times at which the OAID fetch passed its stages. No OAID fetch of the vendor runs here, so no stage
 * has a time and each reads 0.
 */
package com.bytedance.bdinstall.oaid;

public final class void_ {

    public static long ˉ() {
        return 0L;
    }

    public static long ˊ() {
        return 0L;
    }

    public static long ˋ() {
        return 0L;
    }

    public static long ˎ() {
        return 0L;
    }

    public static long ˏ() {
        return 0L;
    }

    public static long ˑ() {
        return 0L;
    }

    public static long י() {
        return 0L;
    }
}
