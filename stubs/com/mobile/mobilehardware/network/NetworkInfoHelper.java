/*
 * Part of the mobilehardware stand-in (see MobileHardWareHelper): the active network and the carrier.
 */
package com.mobile.mobilehardware.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mobile.mobilehardware.MobileHardWareHelper;

import org.json.JSONObject;

public class NetworkInfoHelper {

    @SuppressWarnings("deprecation")
    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            Context context = MobileHardWareHelper.getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm.getActiveNetworkInfo();
            info.put("connected", active != null && active.isConnected());
            info.put("type", active == null ? "none" : active.getTypeName());
            info.put("subtype", active == null ? "" : active.getSubtypeName());
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.put("operatorName", tm == null ? "" : tm.getNetworkOperatorName());
            info.put("operator", tm == null ? "" : tm.getNetworkOperator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
