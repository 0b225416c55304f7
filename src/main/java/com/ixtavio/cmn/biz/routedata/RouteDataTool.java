/*
 * Builds a route string from the app version code, route parameters and a hash of the channel
 * name, returning "" if building it fails.
 */
package com.ixtavio.cmn.biz.routedata;

import android.content.Context;

import com.heytap.do_.do_.do__2;
import com.ixtavio.cmn.an.app.pkg.PackageTool;
import com.ixtavio.cmn.an.log.LogTool;
import com.appbox.baseutils.StringUtils;
import com.g.is.AppChannelUtil;
import com.g.is.AppChannelUtils;

/**
 * Description:路由信息
 */
public class RouteDataTool {
    private static final String TAG = "RouteDataTool";
    public static String getRouteData(Context c) {
        String s = "";
        try {
            s = do__2.ʻ(String.valueOf(PackageTool.getVersionCode(c,c.getPackageName())), RouteParamTool.getRouteParam(c), getRouteHash(c),"");
        } catch (Exception e) {
            LogTool.logError(TAG,"",e);
        }
        return s;
    }

    /**
     * 获取路由哈希，出错时返回“”
     */
    private static String getRouteHash(Context context) {
        String routeHash = "";
        try {
            String channel = AppChannelUtil.getChannelName(context);
            // An empty name from the first channel source falls back to the second.
            channel = StringUtils.isEmpty(channel) ? AppChannelUtils.getChannelName(context) : channel;
            // The += appends the number to "", so channel "abc" (hashCode 96354) gives "96354",
            // and a null channel throws and leaves "".
            routeHash += (Math.abs(channel.hashCode()) % 100000);
        } catch (Exception e) {
            LogTool.logError(TAG,"",e);
        }
        return routeHash;
    }
}
