/*
 * Collects an activity, a request code and a permission list through chained calls, then asks the
 * system only for those not yet granted. Before asking, it marks each of them as asked in the
 * app's store. MPermissionUtil reads that mark to tell a permanent denial from a permission that
 * was never requested.
 */
package com.android.utils.permission;

import android.app.Activity;

import com.appbox.baseutils.SpUtils;

import java.util.List;

/**
 * Asks the user for permissions: MPermission.with(activity).addRequestCode(c).permissions(p).request().
 * The answer goes to the activity's onRequestPermissionsResult.
 */
public class MPermission {

    static final String ASKED_PREFIX = "mpermission_asked_";

    private final Activity activity;
    private int requestCode;
    /**
     * Defaults to an empty array, so request without permissions finds nothing denied and returns.
     * The request code likewise defaults to 0.
     */
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for those still denied; does nothing without an activity. */
    public void request() {
        if (activity == null) {
            return;
        }
        List<String> denied = MPermissionUtil.findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            return;
        }
        for (String permission : denied) {
            // The mark is written before the system dialog appears, whatever the user then
            // answers, because "no rationale" means never-ask-again only after a real request.
            SpUtils.putBoolean(ASKED_PREFIX + permission, true);
        }
        activity.requestPermissions(denied.toArray(new String[0]), requestCode);
    }
}
