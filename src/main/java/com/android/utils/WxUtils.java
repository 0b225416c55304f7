/*
 * Builds one WeChat API object per instance, from the given activity and the configured app id.
 */
package com.android.utils;

import android.app.Activity;

import com.android.appconfig.AppConfigManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat API under the app's WeChat app id.
 */
public class WxUtils {

    private final IWXAPI api;

    public WxUtils(Activity activity) {
        // The last argument is the factory's signature-check flag, so no signature check is
        // requested here.
        api = WXAPIFactory.createWXAPI(activity, AppConfigManager.getInstance().getWxAppId(), false);
    }

    public IWXAPI getApi() {
        return api;
    }
}
