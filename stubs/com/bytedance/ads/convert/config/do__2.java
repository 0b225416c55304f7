package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.provider.if__2;

/**
 * Stand-in for the ads-convert SDK's settings under their obfuscated name, kept in ConvertSettings:
 * ʻ(provider) is the callback; the flag setters follow ConvertSettings' order, ʻ pending, ʼ
 * auto-start, ʽ retry.
 */
public class do__2 {

    public final ConvertSettings settings = new ConvertSettings();

    public void ʻ(if__2 provider) {
        settings.setCallback(provider);
    }

    public void ʻ(boolean pending) {
        settings.setPending(pending);
    }

    public void ʼ(boolean autoStart) {
        settings.setEnableAutoStart(autoStart);
    }

    public void ʽ(boolean retry) {
        settings.setEnableRetry(retry);
    }
}
