/*
 * Gathers signals about the device and the app's runtime into public static fields that ad events
 * report. check fills them in one pass, using system settings, system services, class lookups and
 * two helper libraries. An exception at any step ends the pass silently, so the later fields keep
 * their earlier values, which are false or 0 on a first call.
 */
package com.lannevel.adx.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.text.TextUtils;

import com.mobile.mobilehardware.emulator.EmulatorInfoHelper;
import com.mobile.mobilehardware.root.RootHelper;

/**
 * Facts about the environment the app runs in, which ad events report. {@link #check} finds them
 * once; until then each is false (0).
 */
public final class DeviceEnvUtils {
    public static boolean isUserUsbDebug;
    public static int serviceCounts;
    public static boolean isHook;
    public static boolean isEmulator;
    public static boolean isRunningInVirtualApk;
    public static boolean isWifiProxy;
    public static boolean isVPN;
    /** An Xposed framework is loaded (it is only reported, nothing is switched off). */
    public static boolean isXposedExistAndDisableIt;
    public static boolean isRoot;

    private DeviceEnvUtils() {
    }

    public static void check(Context context) {
        try {
            isUserUsbDebug = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE keeps the list from being capped; a missing ActivityManager counts
            // as 0.
            serviceCounts = am == null ? 0 : am.getRunningServices(Integer.MAX_VALUE).size();
            isXposedExistAndDisableIt = hasClass("de.robv.android.xposed.XposedBridge");
            // isHook is true whenever Xposed was found, so this line must run after the Xposed
            // check.
            isHook = isXposedExistAndDisableIt || hasClass("com.saurik.substrate.MS");
            isEmulator = EmulatorInfoHelper.getInfo().optBoolean("isEmulator");
            // Example: for package com.app, a files directory /data/user/0/com.app/files contains
            // "/com.app/" and the flag stays false; a path without that segment sets it true.
            isRunningInVirtualApk = !context.getFilesDir().getPath().contains("/" + context.getPackageName() + "/");
            isWifiProxy = checkWifiProxy(context);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm == null ? null : cm.getActiveNetwork();
            // Any step can yield null (no service, no active network, no capabilities), and each
            // of these leaves isVPN false.
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            isVPN = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            isRoot = RootHelper.isRooted();
        } catch (Exception ignored) {
        }
    }

    /** A network proxy is set. */
    public static boolean checkWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be non-empty and the port must not be "-1"; a host with port 8888
        // counts as a proxy, while a host with port -1 does not.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
