package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in px and dp, and conversions between them. Without a context the system's display
 * metrics are used.
 */
public final class UIUtils {

    private UIUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    /** The screen height in dp. */
    public static float getHeight(Context context) {
        return px2dip(context, getScreenHeightInPx(context));
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }
}
