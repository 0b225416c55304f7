package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's ad manager: hands out the loader of TTAds. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAds.Loader(context);
    }
}
