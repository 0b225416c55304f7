package com.bytedance.ads.convert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the ads-convert (ocean engine conversion) SDK's entry under its obfuscated name: ʻ
 * is the instance. Starting keeps the settings it is given and asks the app for its device
 * identifier through their callback, as the SDK does; it sends no conversions here.
 */
public class do__2 {

    public static final do__2 ʻ = new do__2();

    public com.bytedance.ads.convert.config.do__2 config;
    public String identifier;

    public void ʻ(Context context, com.bytedance.ads.convert.config.do__2 config, Activity activity) {
        start(config);
    }

    public void ʻ(Application application, com.bytedance.ads.convert.config.do__2 config) {
        start(config);
    }

    private void start(com.bytedance.ads.convert.config.do__2 config) {
        this.config = config;
        identifier = config.settings.getCallback().getIdentifier();
    }
}
