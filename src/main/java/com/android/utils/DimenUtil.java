/*
 * Converts the real display size, status and navigation bars included, from pixels to dp for the
 * activity's display.
 */
package com.android.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DimenUtil {

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** The whole screen's height in dp, bars included. */
    public static int getTotalHeightDp(Activity activity) {
        DisplayMetrics metrics = metrics(activity);
        // The cast truncates toward zero. For example, 2340 px at density 3.0 gives 780, and 2345
        // px also gives 781 instead of 781.67.
        return (int) (metrics.heightPixels / metrics.density);
    }

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = metrics(activity);
        return metrics.widthPixels / metrics.density;
    }
}
