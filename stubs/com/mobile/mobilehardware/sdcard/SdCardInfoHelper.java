/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the shared storage's state and size.
 */
package com.mobile.mobilehardware.sdcard;

import android.os.Environment;
import android.os.StatFs;

import org.json.JSONObject;

public class SdCardInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            String state = Environment.getExternalStorageState();
            info.put("state", state);
            info.put("isRemovable", Environment.isExternalStorageRemovable());
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                info.put("totalBytes", stat.getTotalBytes());
                info.put("availableBytes", stat.getAvailableBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
