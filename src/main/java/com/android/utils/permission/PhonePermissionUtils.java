/*
 * Checks notification and phone-state permission status against the app's current foreground
 * activity, asks for READ_PHONE_STATE, and reports denied permissions as tracker events. Every
 * permission lookup goes through ActivityManagerUtils' current activity and MPermissionUtil.
 * reportPermissionDenied picks a lookup and an event name by its flag, and also records location
 * denials in shared preferences.
 */
package com.android.utils.permission;

import android.Manifest;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.android.utils.ActivityManagerUtils;
import com.android.utils.MultiProcessBoxTracker;
import com.appbox.baseutils.SdkInitHelper;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhonePermissionUtils {

    /**
     * A null context is replaced by the SDK's stored context before the notification check.
     */
    public static boolean checkNotifySetting(Context context) {
        if (context == null) {
            context = SdkInitHelper.getContext();
        }
        boolean uiDisableForStatus = checkNotificationPermission(context);
        return uiDisableForStatus;
    }

    private static boolean checkNotificationPermission(Context context) {
        if (context != null) {
            boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            return isEnabled;
        }
        // If no context is available even after the fallback, notifications are reported as
        // enabled.
        return true;
    }

    /**
     * When neverask is true, only permissions marked "never ask again" are reported; when false,
     * only those denied without that mark are reported. A null list ends the call with no event
     * sent.
     */
    public static void reportPermissionDenied(boolean neverask, String[] permissions) {
        Map<String, String> eventMap = new HashMap<>();
        List<String> deniedPermissions;

        if (neverask) {
            deniedPermissions = MPermissionUtil.findNeverAskAgainPermissions(ActivityManagerUtils.getInstance().getCurrentActivity(),permissions);
            if (deniedPermissions == null) {
                return;
            }
            // Names are joined with a comma after each one, so [A, B] becomes "A,B," and an empty
            // list sends an empty string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deniedPermissions.size(); i++) {
                String s = deniedPermissions.get(i);
                sb.append(s);
                sb.append(",");
            }
            eventMap.put("denied_permission", sb.toString());
            LogUtil.log("unity_log", "reportPermissionDenied:"+sb.toString());
            // A substring match on the joined names means either location permission sets
            // denied_location to true.
            if (sb.toString().contains("ACCESS_FINE_LOCATION")||sb.toString().contains("ACCESS_COARSE_LOCATION")) {
                SpUtils.putBoolean("denied_location",true);
            }
            MultiProcessBoxTracker.onEvent("b_denied_neveraskagain", eventMap);
        } else {
            deniedPermissions = MPermissionUtil.findDeniedPermissionWithoutNeverAskAgain(ActivityManagerUtils.getInstance().getCurrentActivity(),permissions);
            if (deniedPermissions == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deniedPermissions.size(); i++) {
                String s = deniedPermissions.get(i);
                sb.append(s);
                sb.append(",");
            }
            eventMap.put("denied_permission", sb.toString());
            LogUtil.log("unity_log", "reportPermissionDenied2:"+sb.toString());
            if (sb.toString().contains("ACCESS_FINE_LOCATION")||sb.toString().contains("ACCESS_COARSE_LOCATION")) {
                SpUtils.putBoolean("denied_location",true);
            }
            MultiProcessBoxTracker.onEvent("b_denied_permission", eventMap);
        }
    }


    public static void requestPhoneStatusPermission() {
        LogUtil.log("unity_log", "requestPhoneStatusPermission");
        List<String> neverAsk = MPermissionUtil.findNeverAskAgainPermissions(ActivityManagerUtils.getInstance().getCurrentActivity(),
                Manifest.permission.READ_PHONE_STATE);
        // If READ_PHONE_STATE is already marked never-ask, no dialog is shown and
        // ActivityManagerUtils is told through deniedPhoneStatus instead.
        if (neverAsk.size() > 0) {
            ActivityManagerUtils.getInstance().deniedPhoneStatus();
            return;
        }
        // Otherwise the request is sent through the MPermission builder with request code 4113.
        MPermission.with(ActivityManagerUtils.getInstance().getCurrentActivity())
                .addRequestCode(4113)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .request();
    }

    public static boolean isPermissionGranted() {
        List<String> deniedPermissions = MPermissionUtil.findDeniedPermissions(ActivityManagerUtils.getInstance().getCurrentActivity(),
                Manifest.permission.READ_PHONE_STATE);
        // Returns true only when the lookup finds READ_PHONE_STATE is not denied.
        if (deniedPermissions.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
