package com.appbox.baseutils;

import android.app.Activity;

public class ActivityUtils {

    /** True while the activity can still show a dialog: not null, not finishing, not destroyed. */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
