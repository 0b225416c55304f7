/*
 * Shared constants: service endpoints, a fixed desktop-browser user agent and a FileProvider
 * authority built from a fixed package name.
 */
package com.android.utils;

import com.android.appconfig.AppConfigManager;

public class Constants {

    public static final String BASE_URL = "http://" + "game-service.example" + "/";
    public static String mWXFrom = "";
    public static final String USER_AGENT = "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";
    //获取版本更新地址
    public static final String UPDATE_DOWNLOAD_URL = "http://" + "update." + AppConfigManager.getInstance().getBaseUrl() + "/app_update?package_name=";
    public static String FILE_PROVIDER_AUTHORITY = String.format("%1$s.fileprovider", "com.quavabex.dggss");
}
