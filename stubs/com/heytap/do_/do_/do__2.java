/*
 * Stand-in for the phone vendor's route-data encoder (obfuscated, not served here): makes one
 * route-data string of its four parts. The vendor's encoding is not had; this joins them with "|".
 */
package com.heytap.do_.do_;

public final class do__2 {

    public static String ʻ(String a, String b, String c, String d) {
        return a + "|" + b + "|" + c + "|" + d;
    }
}
