/*
 * Requests a splash ad, then moves the clock beyond the slot's timeout before any queued
 * main-thread work runs. The test passes only if the game's listener heard nothing but the
 * time-out and the game view is still the top child of the content root. The listener, the heard
 * log and the game activity come from GameSide.
 */
package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTimeoutTest extends GameSide {

    /** The network answers after the slot's timeout (3.5 s): the game hears the time-out, and the late ad is not shown. */
    @Test
    public void aSplashLaterThanItsTimeoutIsNotShown() throws Exception {
        AdManager.loadSplashAd(AdManager.getAdIdSplash(), 100, null, splashListener());
        // The clock moves 4 s, past the 3.5 s timeout, before the main looper is allowed to run.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[over]", heard.toString());
        ViewGroup root = game.findViewById(android.R.id.content);
        // The first child of the content root must still be the game view, which shows that no
        // splash view was put over it.
        assertTrue(root.getChildAt(0) instanceof UnityPlayer);
    }
}
