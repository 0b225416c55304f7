/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): whether the app is debuggable, a
 * debugger is attached, and USB debugging is on.
 */
package com.mobile.mobilehardware.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.provider.Settings;

import com.mobile.mobilehardware.MobileHardWareHelper;

import org.json.JSONObject;

public class DebugInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            Context context = MobileHardWareHelper.getContext();
            info.put("isOpenDebug", (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            info.put("isDebugConnected", Debug.isDebuggerConnected());
            info.put("isAdbEnabled", Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
