/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the device's and the app's memory.
 */
package com.mobile.mobilehardware.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.mobile.mobilehardware.MobileHardWareHelper;

import org.json.JSONObject;

public class MemoryInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            ActivityManager am = (ActivityManager) MobileHardWareHelper.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memory);
            info.put("totalMem", memory.totalMem);
            info.put("availMem", memory.availMem);
            info.put("lowMemory", memory.lowMemory);
            info.put("appMaxMemory", Runtime.getRuntime().maxMemory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
