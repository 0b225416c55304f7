package com.ixtavio.cmn.biz.routedata;

import android.content.Context;

/**
 * The route parameter of the route data. Nothing in this app names one, so it is empty, like the
 * route data's last part.
 */
public class RouteParamTool {

    public static String getRouteParam(Context context) {
        return "";
    }
}
