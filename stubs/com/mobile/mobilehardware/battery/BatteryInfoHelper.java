/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the battery's last broadcast state.
 */
package com.mobile.mobilehardware.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.mobile.mobilehardware.MobileHardWareHelper;

import org.json.JSONObject;

public class BatteryInfoHelper {

    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            Intent battery = MobileHardWareHelper.getContext().registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                info.put("level", level);
                info.put("scale", scale);
                info.put("percent", level >= 0 && scale > 0 ? level * 100 / scale : -1);
                info.put("status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
                info.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
                info.put("health", battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
                info.put("temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
                info.put("voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
                info.put("technology", battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
