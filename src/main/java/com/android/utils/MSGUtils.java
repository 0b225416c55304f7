/*
 * Collects a one-off device snapshot and sends it as the event "b_device_info_report". The
 * snapshot holds the launcher app name, the JSON text from the mobilehardware helpers for band,
 * battery, CPU, debug, emulator, memory, multi-open, network and SD card, and the root check. Each
 * probe sits in its own try block, so a helper that throws only drops its own key and the rest are
 * still reported. The activity parameter is not read.
 */
package com.android.utils;

import android.app.Activity;

import com.appbox.baseutils.LogUtil;
import com.mobile.mobilehardware.app.AppInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MSGUtils {
    private static final String TAG = "MSGUtils";

    public static void startMSGReport(Activity activity) {
        Map<String, String> info = new HashMap<>();
        try {
            // A null return makes toString throw, which is caught here and leaves
            // "launcher_app_info" out of the map.
            JSONObject package_info = AppInfoHelper.getInfo();
            LogUtil.d(TAG, "package_info = " + package_info.toString());
            // optString supplies an empty string when the launcher name is absent, so the key is
            // present whenever getInfo succeeds.
            info.put("launcher_app_info", package_info.optString("launcherAppName", "") + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Called through the full package name; as with every probe here, the helper's result
            // is stored as its JSON text.
            String band = com.mobile.mobilehardware.band.BandInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "band = " + band);
            info.put("band_info", band + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String battery = com.mobile.mobilehardware.battery.BatteryInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "battery = " + battery);
            info.put("battery_info", battery + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String cpu = com.mobile.mobilehardware.cpu.CpuInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "cpu = " + cpu);
            info.put("device_cpu_info", cpu + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String debug = com.mobile.mobilehardware.debug.DebugInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "debug = " + debug);
            info.put("debug_info", debug + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String emulator = com.mobile.mobilehardware.emulator.EmulatorInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "emulator = " + emulator);
            info.put("emulator_info", emulator + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String memory = com.mobile.mobilehardware.memory.MemoryInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "memory = " + memory);
            info.put("memory_info", memory + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String more_open = com.mobile.mobilehardware.moreopen.MoreOpenInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "more_open = " + more_open);
            info.put("more_open_info", more_open + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String network = com.mobile.mobilehardware.network.NetworkInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "network = " + network);
            info.put("network_info", network + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The only probe stored as a flag rather than JSON text.
            boolean is_root = com.mobile.mobilehardware.root.RootHelper.isRooted();
            LogUtil.d(TAG, "root = " + is_root);
            // String concatenation turns the boolean into "true" or "false".
            info.put("is_root", is_root + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sdcard = com.mobile.mobilehardware.sdcard.SdCardInfoHelper.getInfo().toString();
            LogUtil.d(TAG, "sdcard = " + sdcard);
            info.put("sdcard_info", sdcard + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Goes through MultiProcessBoxTracker, so before privacy consent the snapshot is cached
        // locally rather than sent.
        MultiProcessBoxTracker.onEvent("b_device_info_report", info);
    }
}
