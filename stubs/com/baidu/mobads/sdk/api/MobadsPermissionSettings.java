package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's permission switches: nothing here reads the device, so none is kept. */
public final class MobadsPermissionSettings {

    public static void setPermissionStorage(boolean b) {
    }

    public static void setPermissionReadDeviceID(boolean b) {
    }

    public static void setPermissionLocation(boolean b) {
    }

    public static void setPermissionAppList(boolean b) {
    }

    public static void setPermissionDeviceInfo(boolean b) {
    }
}
