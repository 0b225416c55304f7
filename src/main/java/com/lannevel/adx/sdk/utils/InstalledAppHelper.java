package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The package names of the apps the user installed (system apps left out), which ad networks ask
 * for to target their ads.
 */
public final class InstalledAppHelper {
    private static final InstalledAppHelper INSTANCE = new InstalledAppHelper();

    private InstalledAppHelper() {
    }

    public static InstalledAppHelper getInstance() {
        return INSTANCE;
    }

    public List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        return names;
    }
}
