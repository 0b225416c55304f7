/*
 * Runs app services inside one set-up UnityPlayerActivity and checks what each leaves behind: the
 * chat intent, a device report, phone-state permission steps, a persistent notification, and the
 * page script bridge. Started activities and permission requests are read from Robolectric
 * shadows. Tracking events are found by polling the key_tracker_cache preference with Await, which
 * sleeps and runs the main looper so that work from other threads can finish.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.android.UnityInteractHelper;
import com.android.utils.permission.PhonePermissionUtils;
import com.android.web.InJavaScriptLocalObj;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.SpUtils;
import com.g.is.AConfig;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Chat, device report, permissions, resident notification and the JS bridge; events before consent go to the cache. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private Application app;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test reads started activities and permission requests from this activity's shadow.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Empties the started-activity queue left over from setup, so each getNextStartedActivity
        // call sees only what the test itself started.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Polls the cached tracker string until it contains the event name; Await fails with "timed
     * out" after 100 rounds of 50 ms, about five seconds.
     */
    private static void awaitCached(String event) throws Exception {
        Await.until(() -> SpUtils.getString("key_tracker_cache", "").contains(event));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chatOpensTheConversationForThisDeviceAndClosesTheService() throws Exception {
        // The intent must carry group-7 as the scheduled group, and "man" must come out as the
        // gender 男 in the client info map.
        MQUtils.startMQ("group-7", "Tom", "http://img.example/a.png", "man");

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The customer id in the intent must equal AConfig's device id.
        assertEquals(AConfig.getDeviceID(), chat.getStringExtra(MQIntentBuilder.CUSTOMIZED_ID));
        assertEquals("group-7", chat.getStringExtra(MQIntentBuilder.SCHEDULED_GROUP));
        assertEquals("男", ((Map<String, String>) chat.getSerializableExtra(MQIntentBuilder.CLIENT_INFO)).get("gender"));
        // Creating and then destroying the conversation screen with this intent must leave the
        // chat service stopped.
        Robolectric.buildActivity(MQConversationActivity.class, chat).setup().destroy();
        assertFalse(MQManager.getInstance(app).isServiceRunning());
    }

    @Test
    public void deviceReportCarriesTheHardwareFacts() throws Exception {
        MSGUtils.startMSGReport(activity);
        awaitCached("b_device_info_report");
        String cache = SpUtils.getString("key_tracker_cache", "");
        // The check only looks for each field name anywhere in the cached text, not inside one
        // particular event.
        for (String field : new String[]{"battery_info", "device_cpu_info", "memory_info", "is_root", "sdcard_info"}) {
            assertTrue(field, cache.contains(field));
        }
    }

    @Test
    public void phoneStatePermissionIsAskedThenLeftToSettingsAndDenialsAreReported() throws Exception {
        // The first request goes straight to the system with request code 4113, and under
        // Robolectric the permission remains ungranted.
        PhonePermissionUtils.requestPhoneStatusPermission();
        assertEquals(4113, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(PhonePermissionUtils.isPermissionGranted());

        // Once a READ_PHONE_STATE denial is reported and cached as b_denied_permission, the next
        // request must open the app's details settings page instead of asking again.
        PhonePermissionUtils.reportPermissionDenied(false, new String[]{Manifest.permission.READ_PHONE_STATE});
        awaitCached("b_denied_permission");
        PhonePermissionUtils.requestPhoneStatusPermission();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void residentNotificationOpensTheLauncherAtHome() {
        Notification notification = MusicNotification.showNotification(app, "<b>Now</b> playing");
        // FLAG_NO_CLEAR means clearing all notifications leaves this one in place.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(MusicNotification.showNavNotificationId));
        // FLAG_NO_CREATE returns a pending intent only when one with this request code and intent
        // already exists, so this finds the notification's tap action instead of making a new one.
        // Its saved intent must carry ACTION_START_HOME under "action".
        PendingIntent tap = PendingIntent.getActivity(app, MusicNotification.showNavNotificationId,
                new Intent(app, UnityPlayerActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertEquals(MusicNotification.ACTION_START_HOME, shadowOf(tap).getSavedIntent().getStringExtra("action"));
    }

    @Test
    public void pageScriptsReachTheApp() throws Exception {
        InJavaScriptLocalObj bridge = new InJavaScriptLocalObj(activity, new WebView(activity));
        UnityInteractHelper.mUserInfo = "{\"user_id\":\"u1\"}";
        // getClientInfo must return the string set on UnityInteractHelper.mUserInfo unchanged.
        assertEquals("{\"user_id\":\"u1\"}", bridge.getClientInfo());
        // Encrypting and then decrypting through the bridge must give back the input text.
        assertEquals("secret", bridge.getAesDncrypData(bridge.getAesEncrypData("secret")));
        // The first log entry under the decrypt tag must not contain the plain text.
        assertFalse(ShadowLog.getLogsForTag("getAesDncrypData").get(0).msg.contains("secret"));
        // Signing through the bridge must give the same result as AesUtils.sign with the same
        // three arguments.
        assertEquals(AesUtils.sign("d", "pk", "sk"), bridge.getSignData("d", "pk", "sk"));

        bridge.copyDataToClipboard("copied");
        // The copied text must be the first item of the clipboard's primary clip.
        assertEquals("copied", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        bridge.showToast("hello", false);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // statistics takes JSON with event_name and param, and the event must land in the tracker
        // cache under its own name.
        bridge.statistics("{\"event_name\":\"h5_click\",\"param\":{\"button\":\"ok\"}}");
        awaitCached("h5_click");
        bridge.closePage();
        // closePage must finish the activity that was passed to the bridge.
        assertTrue(activity.isFinishing());
    }
}
