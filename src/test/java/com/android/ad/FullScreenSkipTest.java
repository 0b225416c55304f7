package com.android.ad;

import static org.junit.Assert.assertEquals;

import com.android.utils.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class FullScreenSkipTest extends GameSide {

    /** A full-screen video that the player skips 2 s in (before the reward time) gives no reward. */
    @Test
    public void aSkippedFullScreenVideoGivesNoReward() throws Exception {
        AdStandIn.noFill.add("gdt-662102-1");
        AdStandIn.skipAfterMs = 2000;
        AdManager.getInstance().showRewardVideoAd(rewardListener(), "level-3", false, 2107, 0);
        Await.until(() -> heard.contains("close false"));
        assertEquals("[full tt, show, close false]", heard.toString());
    }
}
