/*
 * Checks that a new intent to the running launcher sends the game home only when it carries the
 * extra action=start_home.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void startHomeFromTheNotificationSendsTheGameHome() {
        ActivityController<UnityPlayerActivity> launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer.sentMessages.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class);

        // A copy goes in first, so the putExtra on the next line cannot change the intent the
        // activity already received; that plain intent must send nothing.
        launcher.newIntent(new Intent(intent));
        launcher.newIntent(intent.putExtra("action", "start_home"));

        assertEquals(1, UnityPlayer.sentMessages.size());
        // The home message is sent with an empty argument.
        assertArrayEquals(new String[]{"AndroidBridge", "onStartHome", ""}, UnityPlayer.sentMessages.get(0));
    }
}
