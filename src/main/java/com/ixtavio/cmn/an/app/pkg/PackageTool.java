package com.ixtavio.cmn.an.app.pkg;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed packages' details.
 */
public class PackageTool {

    /**
     * The package's version code; NameNotFoundException where it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
}
