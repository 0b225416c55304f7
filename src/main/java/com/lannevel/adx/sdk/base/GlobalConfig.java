package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;

/**
 * The device identifiers that the ad SDK hands to the ad networks: those the app gave at
 * initialisation (OAID, device id) or answers through its {@link UnionCustomController}.
 */
public final class GlobalConfig {
    private GlobalConfig() {
    }

    public static String getOAID() {
        String oaid = AdTool.getAdTool().getOaid();
        return oaid == null ? "" : oaid;
    }

    /** Apps cannot read the IMEI on the Android versions this app supports. */
    public static String getImei() {
        return "";
    }

    public static String getAndroidId() {
        UnionCustomController controller = AdTool.getAdTool().getCustomController();
        return controller == null ? "" : controller.getDevAndroidId();
    }

    public static String getMac() {
        UnionCustomController controller = AdTool.getAdTool().getCustomController();
        return controller == null ? "" : controller.getDevMacAddress();
    }

    /** The app's device id, else the Android id. */
    public static String getDeviceId(Context context) {
        String deviceId = AdTool.getAdTool().getDeviceId();
        if (TextUtils.isEmpty(deviceId) && context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
