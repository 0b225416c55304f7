package com.lannevel.union.sdk.utils;

import android.content.Context;

/**
 * dp to px for the networks' express view sizes.
 */
public final class PxUtils {

    private PxUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }
}
