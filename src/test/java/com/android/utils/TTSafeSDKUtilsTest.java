/*
 * Starts the security SDK for the official channel with an activity in place, then reports the
 * login scene. The device token must reach the game as an onGetHSToken message to AndroidBridge.
 * The reports list of the MSManagerUtils instance for the configured key must hold first_enter and
 * then login.
 */
package com.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.appconfig.AppConfigManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TTSafeSDKUtilsTest {

    @Test
    public void securityTokenReachesTheGameAndScenesAreReported() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        TTSafeSDKUtils.initSafeSDK(activity, "official");
        // Running the queued main-looper work lets the token message be sent before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        TTSafeSDKUtils.reportByMS(TTSafeSDKUtils.SceneName.SCENE_LOGIN);

        String token = TTSafeSDKUtils.getDev_token();
        assertNotNull(token);
        assertArrayEquals(new String[]{"AndroidBridge", "onGetHSToken", token}, UnityPlayer.sentMessages.get(0));
        // first_enter comes from initialisation alone, ahead of the explicit login report.
        assertEquals(Arrays.asList("first_enter", "login"),
                MSManagerUtils.get(AppConfigManager.getInstance().getHuoShanSafeSDK()).reports);
    }
}
