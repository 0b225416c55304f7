/*
 * Returns a device identifier, setting up the helper component once per process and falling back
 * to an empty string.
 */
package com.ixtavio.cmn.an.deviceinfo;

import android.content.Context;

import com.oplus.do_.do_.do__2;

/**
 * Description:获取设备标识
 */
public class DeviceIdProvider {
    private static boolean initialized = false;

    /**
     * Description:获取设备标识，不支持或出错时返回空字符串
     */
    public static String getId(Context context) {
        String value = "";
        try {
            ensureInitialized(context);
            // The lookup runs only when this check passes; otherwise, or if any step throws, the
            // empty default is returned.
            if (do__2.ʻ()) {
                value = do__2.ʾ(context);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 确保SDK初始化
     */
    private static void ensureInitialized(Context context) {
        if (!initialized) {
            do__2.ʼ(context);
            initialized = true;
        }
    }
}
