/*
 * Holds static, process-wide ad unit state: an active id that starts at -1, and the current
 * AdUnitActivity.
 */
package com.unity3d.splash.services.ads.activity;

import com.unity3d.splash.services.ads.adunit.AdUnitActivity;

public class AdUnitHolder {

    private static int activeId = -1;
    public static int getActiveId() {
        return activeId;
    }

    private static AdUnitActivity activity;

    public static void setActivity(AdUnitActivity activity_) {
        activity = activity_;
    }

}
