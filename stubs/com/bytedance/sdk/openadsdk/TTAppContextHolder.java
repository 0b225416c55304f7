package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's holder of the app context; set by TTAds.Loader. */
public final class TTAppContextHolder {

    static Context context;

    public static Context getContext() {
        return context;
    }
}
