/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): whether the app runs cloned
 * ("more open"): its data folder is not the system's own folder for its package.
 */
package com.mobile.mobilehardware.moreopen;

import android.content.Context;

import com.mobile.mobilehardware.MobileHardWareHelper;

import org.json.JSONObject;

public class MoreOpenInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            Context context = MobileHardWareHelper.getContext();
            String dataDir = context.getApplicationInfo().dataDir;
            info.put("dataDir", dataDir);
            info.put("isMoreOpen", dataDir == null || !dataDir.endsWith("/" + context.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
