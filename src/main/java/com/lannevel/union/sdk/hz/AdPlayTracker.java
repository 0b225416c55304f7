package com.lannevel.union.sdk.hz;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the package names of the app ads played (exposed) in this run. */
public final class AdPlayTracker {
    private static final Set<String> PLAYED = Collections.synchronizedSet(new LinkedHashSet<>());

    private AdPlayTracker() {
    }

    public static void trackPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            PLAYED.add(packageName);
        }
    }
}
