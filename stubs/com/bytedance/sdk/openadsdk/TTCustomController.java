/*
 * TTAdConfig drops the controller, so nothing in these stubs reads these values.
 */
package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's privacy controller: the app overrides what the SDK may use. */
public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean alist() {
        return true;
    }
}
