/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): whether the device is rooted (an su
 * binary on the usual paths, or a build signed with test keys).
 */
package com.mobile.mobilehardware.root;

import android.os.Build;

import java.io.File;

public class RootHelper {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
