package com.lannevel.adx.sdk.base;

/**
 * Fixed values of the ad SDK.
 */
public final class AdConstant {
    public static final String SDK_VERSION_NAME = "1.2.0";

    /** GDT express ads take the container's full width / their own height instead of the slot's size. */
    public static boolean isAdFullWidth = false;
    public static boolean isAdAutoHeight = false;

    /** Backend hosts are {@code <name>.<the app's base URL>}. */
    public static final String HOST_ADX = "adx";
    public static final String PATH_AD_CONFIG = "/adx/config";
    public static final String PATH_AD_BID = "/adx/bid";

    /** Where the last ad config is kept (the app's own preferences, which PrefsCache reads). */
    public static final String KEY_AD_CONFIG = "liquid_ad_config";

    /** The SDK's own channel on the log service. */
    public static final String SLS_ENDPOINT = "cn-beijing.log.aliyuncs.com";
    public static final String SLS_PROJECT = "liquid-adx";
    public static final String SLS_LOGSTORE = "adx_event";

    /** Errors in a row after which a waterfall unit goes to the end of its list until it shows again. */
    public static final int MAX_UNIT_ERRORS = 3;

    private AdConstant() {
    }
}
