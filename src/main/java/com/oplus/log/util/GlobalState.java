/*
 * Holds one process-wide mutable string, null until some caller assigns it.
 */
package com.oplus.log.util;

public final class GlobalState {

    public static String sharedValue = null;

}
