package com.qq.e.comm.managers.setting;

import java.util.Map;

/** Stand-in for GDT's global privacy settings: keeps what it is given. */
public final class GlobalSetting {

    public static boolean collectAppInstallStatus;
    public static Map<String, Boolean> privacyInfo, convOptimizeInfo;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        privacyInfo = info;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo = info;
    }
}
