package com.ixtavio.cmn.biz.routedata;

import android.content.Context;

import com.ixtavio.cmn.an.deviceinfo.DeviceIdProvider;

/**
 * The route parameter: the vendor device id, empty where the device does not support it.
 */
public class RouteParamTool {

    public static String getRouteParam(Context context) {
        return DeviceIdProvider.getId(context);
    }
}
