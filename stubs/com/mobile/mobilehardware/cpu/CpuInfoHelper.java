/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the processor's ABIs, cores and
 * hardware name.
 */
package com.mobile.mobilehardware.cpu;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpuInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("cpuAbis", new JSONArray(Build.SUPPORTED_ABIS));
            info.put("cpuCores", Runtime.getRuntime().availableProcessors());
            info.put("cpuHardware", Build.HARDWARE);
            info.put("cpuBoard", Build.BOARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
