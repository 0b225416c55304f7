package com.android.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.appbox.baseutils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Which permissions are denied, and which of them the system will no longer ask for. Each returns
 * null without an activity.
 */
public class MPermissionUtil {

    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        if (activity == null) {
            return null;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Denied, and a request would still show the system dialog. */
    public static List<String> findDeniedPermissionWithoutNeverAskAgain(Activity activity, String... permissions) {
        return findDenied(activity, false, permissions);
    }

    /** Denied after being asked, with "don't ask again": the system shows no dialog any more. */
    public static List<String> findNeverAskAgainPermissions(Activity activity, String... permissions) {
        return findDenied(activity, true, permissions);
    }

    private static List<String> findDenied(Activity activity, boolean neverAskAgain, String... permissions) {
        List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied == null) {
            return null;
        }
        List<String> found = new ArrayList<>();
        for (String permission : denied) {
            if (isNeverAskAgain(activity, permission) == neverAskAgain) {
                found.add(permission);
            }
        }
        return found;
    }

    private static boolean isNeverAskAgain(Activity activity, String permission) {
        // Before the first request the system gives no rationale either, so only a permission
        // that was asked for counts.
        return SpUtils.getBoolean(MPermission.ASKED_PREFIX + permission, false)
                && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
