/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the build's marks of an emulator.
 */
package com.mobile.mobilehardware.emulator;

import android.os.Build;

import org.json.JSONObject;

public class EmulatorInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            String model = String.valueOf(Build.MODEL);
            String hardware = String.valueOf(Build.HARDWARE);
            boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                    || model.contains("Emulator") || model.contains("Android SDK built for")
                    || hardware.contains("goldfish") || hardware.contains("ranchu");
            info.put("isEmulator", emulator);
            info.put("fingerprint", fingerprint);
            info.put("model", model);
            info.put("hardware", hardware);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
