/*
 * Starts a reward video on the answer slot with adType 0 through GameSide's listener, plays it to
 * its end with watch(), and checks both the order of the game's callbacks and the events logged
 * for the tt source.
 */
package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.utils.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest extends GameSide {

    /** The answer slot's waterfall asks two layers at once: both fill, the dearer one (tt) is shown. */
    @Test
    public void rewardVideoShowsTheBestLayerAndRewardsTheGame() throws Exception {
        AdManager.getInstance().showRewardVideoAd(rewardListener(), "level-3", false, 0, 0);
        watch();
        Await.until(() -> heard.contains("close true"));
        // The reward callback is heard twice before the close reports true.
        assertEquals("[load tt, show, reward, reward, close true]", heard.toString());
        // "662100" is the answer slot id that the ad config sets.
        assertTrue(sent("b_show_reward_ad", "slot_id", "662100"));
        assertTrue(sent("b_look_video_onload", "source", "tt"));
        assertTrue(sent("b_look_video_onadshow", "source", "tt"));
        assertTrue(sent("b_look_video_onadclose", "source", "tt"));
    }
}
