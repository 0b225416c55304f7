/*
 * Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk, not served here). Only the static crash
 * hook is called: it gives the extra crash information of the X5 core, and no X5 core is loaded
 * here, so there is none.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
