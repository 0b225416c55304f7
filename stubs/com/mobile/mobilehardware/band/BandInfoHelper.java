/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the radio's baseband version.
 */
package com.mobile.mobilehardware.band;

import android.os.Build;

import org.json.JSONObject;

public class BandInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("baseBand", String.valueOf(Build.getRadioVersion()));
            info.put("bootloader", Build.BOOTLOADER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
