package com.qq.e.comm.managers.setting;

import java.util.Map;

/** Stand-in for GDT's global privacy settings: nothing here collects data, so none is kept. */
public final class GlobalSetting {

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
