/*
 * Runs the launcher activity under Robolectric through the first-start privacy dialog. The first
 * test starts a local backend and shows that before consent the only step taken is caching a
 * tracker event: no ad init, no Unity message, no backend request and no music notification. After
 * the agree click it waits for the held-back modules: the OAID lookup, the ad SDK with the
 * backend's config, the conversion SDK, and the cached event reaching the log service. The second
 * test refuses, then shows that a later start with "is_first_enter" false skips the dialog. The
 * static flags are reset at the start, so the checks begin from known values.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.android.UnityInteractHelper;
import com.android.ad.AdManager;
import com.android.utils.Await;
import com.android.utils.MusicNotification;
import com.android.utils.OAIDUtils;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.baseutils.SpUtils;
import com.lannevel.adx.sdk.AdTool;
import com.quavabex.dggss.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import backend.AdxRoutes;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Test
    public void firstStartWaitsForConsentAndAgreeingStartsTheHeldBackModules() throws Exception {
        // The backend is up before the activity starts, so the ad config request made after
        // consent gets an answer.
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UnityPlayerActivity.isAdInit = false;
        UnityPlayer.sentMessages.clear();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // setup() shows the privacy dialog, and it is the latest dialog shown.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Before consent, the first-show event is kept in "key_tracker_cache" instead of being
        // sent anywhere.
        Await.until(() -> SpUtils.getString("key_tracker_cache", "").contains("b_first_show_agreement"));
        assertFalse(UnityPlayerActivity.isAdInit);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        assertTrue(BackendServer.received.isEmpty());
        // A notification asked for before consent is not posted.
        MusicNotification.onShowNotification(app, "playing");
        assertNull(shadowOf(manager).getNotification(MusicNotification.showNavNotificationId));

        privacy.findViewById(R.id.privacy_agree_btn).performClick();
        // Idling the main looper runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();

        // Agreeing clears "is_first_enter", so later starts go straight on.
        assertFalse(SpUtils.getBoolean("is_first_enter", true));
        Await.until(() -> UnityPlayerActivity.isAdInit);
        assertTrue(UnityInteractHelper.isInit);
        // The first message to Unity goes to "AndroidBridge" with method "onGetOAID" and an empty
        // argument.
        assertArrayEquals(new String[]{"AndroidBridge", "onGetOAID", ""}, UnityPlayer.sentMessages.get(0));
        assertFalse(OAIDUtils.instance().getOaid().isEmpty());
        // The same OAID is kept in OAIDUtils, in GlobalConfig and in SpUtils under "key_oaid".
        assertEquals(OAIDUtils.instance().getOaid(), GlobalConfig.getInstance().getOaid());
        assertEquals(OAIDUtils.instance().getOaid(), SpUtils.get("key_oaid", ""));
        // The ad SDK's init fetched the ad config from the backend and took its answer slot ids.
        Await.until(() -> AdManager.isInitEnd);
        // The conversion SDK started with the app's settings and asked the app for its identifier.
        com.bytedance.ads.convert.do__2 convert = com.bytedance.ads.convert.do__2.ʻ;
        // Retry is disabled in the conversion SDK's settings.
        assertFalse(convert.config.settings.isEnableRetry());
        assertEquals(OAIDUtils.instance().getOaid(), convert.identifier);
        assertTrue(BackendServer.received.toString().contains("POST http://adx.dggss.example/adx/config"));
        // The answer slot id 662100 and the splash slot's 3500 timeout both come from the config
        // the backend answered.
        assertEquals(662100, AdManager.getAnswerSlotId());
        assertEquals(3500, AdTool.getAdTool().getAdxManager().getSlotTimeout(AdManager.getAdIdSplash()));
        Await.until(() -> AdxRoutes.logs.toString().contains("\"event_name\":\"b_launch_app\""));
        // The event held before consent reached the log service once, and the key is empty.
        Await.until(() -> AdxRoutes.logs.toString().contains("\"event_name\":\"b_first_show_agreement\""));
        // Splitting on the event text gives one more piece than there are matches, so a result of
        // 1 after subtracting one means the event was sent exactly once: for example "a X b" split
        // on X gives 2 pieces.
        assertEquals(1, AdxRoutes.logs.toString().split("\"event_name\":\"b_first_show_agreement\"").length - 1);
        assertEquals("", SpUtils.getString("key_tracker_cache", ""));
        // The resident notification waits for the ad init and the ad config's is_tf.
        MusicNotification.onShowNotification(app, "playing");
        assertNotNull(shadowOf(manager).getNotification(MusicNotification.showNavNotificationId));
        BackendServer.stop();
    }

    @Test
    public void refusingLeavesAndLaterStartsGoStraightOn() {
        // A new store is assumed here, with "is_first_enter" still at its default, so the dialog
        // shows again.
        UnityPlayerActivity first = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_refuse_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing finishes the activity and leaves "is_first_enter" true, so the next start asks
        // again.
        assertTrue(first.isFinishing());
        assertTrue(SpUtils.getBoolean("is_first_enter", true));

        // Marking consent as already given lets the next start skip the dialog.
        SpUtils.putBoolean("is_first_enter", false);
        int shown = ShadowDialog.getShownDialogs().size();
        UnityPlayerActivity later = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // An unchanged count of shown dialogs means no privacy dialog appeared for the later
        // start.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertFalse(later.isFinishing());
    }
}
