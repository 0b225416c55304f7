package com.bytedance.ads.convert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the ads-convert (ocean engine conversion) SDK's entry under its obfuscated name: ʻ
 * is the instance; starting sends no conversions here, so the settings are not kept.
 */
public class do__2 {

    public static final do__2 ʻ = new do__2();

    public void ʻ(Context context, com.bytedance.ads.convert.config.do__2 config, Activity activity) {
    }

    public void ʻ(Application application, com.bytedance.ads.convert.config.do__2 config) {
    }
}
