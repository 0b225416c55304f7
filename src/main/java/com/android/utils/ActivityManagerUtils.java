package com.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front (set from the application's lifecycle callbacks).
 */
public class ActivityManagerUtils {

    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The phone-state permission is denied for good, so no request dialog can show: opens the app's
     * settings page, where the user can still grant it.
     */
    public void deniedPhoneStatus() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
