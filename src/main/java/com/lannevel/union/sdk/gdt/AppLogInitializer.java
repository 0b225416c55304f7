/*
 * Initialises the com.bytedance.ads.convert SDK at most once per process, guarded by a static flag
 * and skipped when appId is empty. It builds a do__2 settings object whose provider returns
 * GlobalConfig.getOAID(). It then uses the entry point that takes the current Activity when one
 * exists, otherwise the Application one. On success it records the init with status 1 and raises a
 * "tt_sdk_init" core event; any exception is reported with status 0 and its message.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ads.convert.config.do__2;
import com.bytedance.ads.convert.provider.if__2;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;

public final class AppLogInitializer {

    /**
     * Set only after the SDK init call returns, so a failed attempt leaves it false and a later
     * call can retry.
     */
    private static boolean initialized = false;

    public static void init(Context context, String appId, boolean isDebug) {
        try {
            if (TextUtils.isEmpty(appId) || initialized) {
                return;
            }
            do__2 settings = new do__2();
            settings.ʻ(isDebug);
            settings.ʼ(true);
            settings.ʽ(false);
            settings.ʻ(new if__2() {
                @Override
                public String ʻ() {
                    return GlobalConfig.getOAID();
                }
            });
            Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                com.bytedance.ads.convert.do__2.ʻ.ʻ(context, settings, currentActivity);
            } else {
                // With no current Activity, the context must be an Application. Otherwise the cast
                // throws a ClassCastException, which is caught below and reported as a failed
                // init.
                com.bytedance.ads.convert.do__2.ʻ.ʻ((Application) context, settings);
            }
            initialized = true;
            AdReporter.reportAdInit("mea", 1, appId);
            HashMap<String, String> params = new HashMap<>();
            params.put("source", "mea");
            ReportHandler.onCoreEvent("tt_sdk_init", params);
        } catch (Exception e) {
            // A null exception message is reported as an empty string.
            String errorMsg = e.getMessage() == null ? "" : e.getMessage();
            AdReporter.reportAdInit("mea", 0, errorMsg);
            BLogger.d("UAD_LOG", "initAppLog error:" + e.getMessage());
            e.printStackTrace();
        }
    }

}
