package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's permission switches: keeps what it is given. */
public final class MobadsPermissionSettings {

    public static boolean storage, readDeviceId, location, appList, deviceInfo;

    public static void setPermissionStorage(boolean b) {
        storage = b;
    }

    public static void setPermissionReadDeviceID(boolean b) {
        readDeviceId = b;
    }

    public static void setPermissionLocation(boolean b) {
        location = b;
    }

    public static void setPermissionAppList(boolean b) {
        appList = b;
    }

    public static void setPermissionDeviceInfo(boolean b) {
        deviceInfo = b;
    }
}
