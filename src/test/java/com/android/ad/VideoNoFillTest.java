/*
 * Requests a rewarded video in which every listed unit returns no fill. Exactly one error callback
 * must reach the game, and the matching reward-error and look-video tracking events must be sent.
 */
package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.utils.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoNoFillTest extends GameSide {

    /** No layer of the full-screen waterfall fills, nor do the config's backup networks: one error to the game. */
    @Test
    public void aWaterfallWithNothingLeftEndsInTheGamesErrorCallback() throws Exception {
        // Both unit ids go into AdStandIn.noFill, so loads for these units come back empty.
        AdStandIn.noFill.add("gdt-662102-1");
        AdStandIn.noFill.add("tt-662102-1");
        AdManager.getInstance().showRewardVideoAd(rewardListener(), "level-3", false, 2107, 0);
        Await.until(() -> heard.contains("error"));
        // Idling two more seconds after the first error gives any second callback time to arrive,
        // and the exact-match check below would then fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[error]", heard.toString());
        assertTrue(sent("b_reward_ad_error", "code", "204"));
        assertTrue(sent("b_look_video_onaderror", "ad_status", "onError"));
    }
}
