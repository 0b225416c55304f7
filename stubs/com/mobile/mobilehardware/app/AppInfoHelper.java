/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the app's package and version, and
 * the device's home-screen (launcher) app.
 */
package com.mobile.mobilehardware.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mobile.mobilehardware.MobileHardWareHelper;

import org.json.JSONObject;

public class AppInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            Context context = MobileHardWareHelper.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), 0);
            info.put("packageName", pkg.packageName);
            info.put("versionName", pkg.versionName);
            info.put("versionCode", pkg.versionCode);
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo launcher = pm.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            info.put("launcherAppName", launcher == null || launcher.activityInfo == null ? ""
                    : String.valueOf(launcher.loadLabel(pm)));
            info.put("launcherPackageName", launcher == null || launcher.activityInfo == null ? ""
                    : launcher.activityInfo.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
