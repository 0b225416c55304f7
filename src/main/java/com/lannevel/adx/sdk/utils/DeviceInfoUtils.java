/*
 * Builds a JSON object of package, build, screen, locale, identifier and channel values and
 * returns it as a string. All values are put in a fixed order inside one try. A failure at any put
 * ends the filling there, and the keys added so far are still returned.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The device and app facts that requests to the backend carry, as JSON.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("package_name", context.getPackageName());
            // Package info has its own catch, so a failed lookup drops only the two version keys
            // and the rest is still filled.
            try {
                PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("version_name", pkg.versionName);
                info.put("version_code", pkg.versionCode);
            } catch (Exception ignored) {
            }
            info.put("os", "android");
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.put("screen_width", metrics.widthPixels);
            info.put("screen_height", metrics.heightPixels);
            info.put("language", Locale.getDefault().toString());
            // With org.json, putting a null value removes the key, so any of these getters that
            // returns null simply leaves its key out.
            info.put("device_id", GlobalConfig.getDeviceId(context));
            info.put("oaid", GlobalConfig.getOAID());
            info.put("android_id", GlobalConfig.getAndroidId());
            info.put("channel", AdTool.getAdTool().getChannel());
            info.put("sdk_version", AdConstant.SDK_VERSION_NAME);
        } catch (Exception ignored) {
        }
        return info.toString();
    }
}
