/*
 * Stand-in for the instant platform's router bridge (not served here): the route of a category with
 * its encoded parameters, in the current form and in the legacy form of older platforms.
 */
package com.oplus.instant.router.bridge;

public class RouterBridge {

    public static String routeCurrent(String category, String encodedParams) {
        return category + "?" + encodedParams;
    }

    public static String routeLegacy(String category, String encodedParams) {
        return category + "/" + encodedParams;
    }
}
