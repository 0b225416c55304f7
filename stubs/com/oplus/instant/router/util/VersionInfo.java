/*
 * Stand-in for the instant-app router SDK's version reader (not served here): the version code of
 * the instant platform installed on the device, -1 without one.
 */
package com.oplus.instant.router.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfo {
    public static final String PLATFORM_PACKAGE = "com.oplus.instant.platform";

    public static int getVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(PLATFORM_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
