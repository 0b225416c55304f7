package com.bytedance.ads.convert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the ads-convert (ocean engine conversion) SDK's entry under its obfuscated name: ʻ
 * is the instance; starting keeps the settings it was started with.
 */
public class do__2 {

    public static final do__2 ʻ = new do__2();
    public com.bytedance.ads.convert.config.do__2 settings;

    public void ʻ(Context context, com.bytedance.ads.convert.config.do__2 config, Activity activity) {
        settings = config;
    }

    public void ʻ(Application application, com.bytedance.ads.convert.config.do__2 config) {
        settings = config;
    }
}
