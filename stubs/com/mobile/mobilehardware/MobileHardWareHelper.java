/*
 * Part of the stand-in for mobilehardware (com.mobile.mobilehardware, a device-information library
 * not served here): a small replacement whose helpers read the real values from Android's APIs.
 * This class gives them the application context of the running process.
 */
package com.mobile.mobilehardware;

import android.content.Context;

public class MobileHardWareHelper {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
