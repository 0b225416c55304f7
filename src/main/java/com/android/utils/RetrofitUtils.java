package com.android.utils;

import android.app.Application;

import com.android.appconfig.AppConfigManager;
import com.appbox.retrofithttp.RetrofitHttpManager;

/**
 * Sets up the app's HTTP client (run once the user has agreed to the privacy terms).
 */
public class RetrofitUtils {

    public static void init(Application application) {
        RetrofitHttpManager.init(application, "https://" + AppConfigManager.getInstance().getBaseUrl() + "/");
    }
}
