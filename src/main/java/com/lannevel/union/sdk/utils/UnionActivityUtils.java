package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lannevel.adx.sdk.AdTool;

import java.lang.ref.WeakReference;

/**
 * The activity on screen, as the ad networks need one to load and show on: the last resumed
 * activity, and the last resumed one that is not an ad network's own screen. It follows the
 * activities through the application's lifecycle callbacks, registered when first asked for once
 * the SDK has its context.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    /** Packages of the ad networks' own activities. */
    private static final String[] AD_PACKAGES = {"com.qq.e.", "com.bytedance.", "com.kwad.", "com.baidu.mobads.",
            "com.sigmob.", "com.noah.", "com.heytap.", "com.lannevel."};

    private volatile boolean registered;
    private WeakReference<Activity> current = new WeakReference<>(null);
    private WeakReference<Activity> currentNotAd = new WeakReference<>(null);

    private UnionActivityUtils() {
    }

    public static UnionActivityUtils getInstance() {
        INSTANCE.register();
        return INSTANCE;
    }

    private synchronized void register() {
        Context context = AdTool.getAdTool().getContext();
        if (!registered && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    /** The last non-ad activity on screen, else the current one. */
    public Activity getCurrentNotAdActivity() {
        Activity activity = currentNotAd.get();
        return activity != null ? activity : current.get();
    }

    public void setCurrentNotAdActivity(Activity activity) {
        currentNotAd = new WeakReference<>(activity);
    }

    private static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String prefix : AD_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        if (!isAdActivity(activity)) {
            currentNotAd = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
        if (currentNotAd.get() == activity) {
            currentNotAd = new WeakReference<>(null);
        }
    }
}
