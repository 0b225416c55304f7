package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.utils.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest extends GameSide {

    /**
     * adType 2107 asks the full-screen slot; its first layer (gdt) has no ad, the next (tt) fills.
     * Watched to its end (over the reward time, 5 s on screen), it rewards the game.
     */
    @Test
    public void fullScreenTypeShowsTheNextLayerWhenTheFirstFails() throws Exception {
        AdStandIn.noFill.add("gdt-662102-1");
        AdManager.getInstance().showRewardVideoAd(rewardListener(), "level-3", false, 2107, 0);
        watch();
        Await.until(() -> heard.contains("close true"));
        assertEquals("[full tt, show, reward, close true]", heard.toString());
        assertTrue(sent("b_show_reward_ad", "slot_id", "662102"));
        assertTrue(sent("b_look_video_onadclose", "ad_status", "onAdClose"));
    }
}
