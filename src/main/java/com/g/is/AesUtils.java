package com.g.is;

import android.content.Context;

/**
 * The report SDK's handle on the app's AES encoding (com.appbox.baseutils.AesUtils).
 */
public class AesUtils {

    private static final AesUtils INSTANCE = new AesUtils();

    public static AesUtils getInstance() {
        return INSTANCE;
    }

    public void initAes(Context context) {
        com.appbox.baseutils.AesUtils.getInstance().init(context);
    }
}
