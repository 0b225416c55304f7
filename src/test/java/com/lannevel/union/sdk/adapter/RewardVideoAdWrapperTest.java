/*
 * Checks RewardVideoAdWrapper for a tt reward video and for an exchange reward video loaded
 * through AdLoader. Heard.listener records each callback's name with its Boolean, Number and
 * String arguments, so an empty string shows as the blank after the last comma. The second test
 * closes the exchange ad with adWatchAgainType set to 1. It accepts the dialog shown on the game's
 * activity, then shows a tt ad with the same setting and checks that it counts as the second view.
 */
package com.lannevel.union.sdk.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAds;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.RewardVideoActivity;
import com.lannevel.adx.sdk.ad.RewardVideoActivityTest;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd.UnionRewardAdInteractionListener;
import com.lannevel.union.sdk.gdt.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdWrapperTest {
    private final List<String> heard = new ArrayList<>();

    /** A Pangle reward video as its loader wraps it, heard by this test. */
    private RewardVideoAdWrapper ttReward() {
        // Each call makes a new tt ad and wrapper, and all of them report into the same heard
        // list.
        TTAds.Reward tt = new TTAds.Reward(new AdSlot.Builder().setCodeId("tt-662100-1").build());
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(tt, AdInfo2.create(662100, "tt-662100-1", tt));
        ad.setUnionRewardAdInteractionListener(Heard.listener(UnionRewardAdInteractionListener.class, heard));
        return ad;
    }

    @Test
    public void aTtRewardVideoShowsOnceWithItsCallbacksAndEvents() {
        Activity game = Heard.start();
        RewardVideoAdWrapper ad = ttReward();

        ad.showRewardVideoAd(game);
        // The ad plays through within AdStandIn.VIDEO_MS of looper time.
        ShadowLooper.idleMainLooper(AdStandIn.VIDEO_MS);
        // The second reward argument is 1 for a first view; it becomes 2 for the second view
        // below.
        assertEquals(asList("onAdShow", "onVideoComplete", "onRewardVerify[true, 1, 3000, ]", "onAdClose"), heard);
        assertEquals(asList("ad_impress", "ad_complete", "ad_old_reward", "ad_reward", "ad_close", "ad_exposure"),
                Heard.events());

        // Shown once: a second show only reports that nothing was shown.
        ad.showRewardVideoAd(game);
        // A second show only sends ad_no_show.
        assertEquals(asList("ad_no_show"), Heard.events());
        // The four callbacks from the first show are still the only ones.
        assertEquals(4, heard.size());
    }

    @Test
    public void anExchangeRewardVideoOffersToWatchAgainWhenItCloses() throws Exception {
        RewardVideoActivityTest.startSdk();
        Activity game = Heard.start();
        List<Object> loaded = Collections.synchronizedList(new ArrayList<>());
        // The load listener's list of names is thrown away; loaded takes the ad it is given.
        AdLoader.loadRewardVideoAd3(new UnionAdSlot.Builder().setSlotId(662100).build(), "adx",
                Heard.listener(UnionRewardVideoAd.UnionRewardVideoAdListener.class, new ArrayList<>(), loaded), null, false);
        RewardVideoActivityTest.await(() -> !loaded.isEmpty());
        UnionRewardVideoAd ad = (UnionRewardVideoAd) loaded.get(0);
        // The game's slot offers a second view (AdManager's adWatchAgain).
        ad.getAdInfo().adWatchAgainType = 1;
        ad.setUnionRewardAdInteractionListener(Heard.listener(UnionRewardAdInteractionListener.class, heard));

        ad.showRewardVideoAd(game);
        ShadowLooper.idleMainLooper();
        // As in RewardVideoActivityTest, the started activity is built from the recorded intent,
        // and its player is driven by hand.
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        DrawVideoPlayer player = screen.findViewById(R.id.rewardPlayer);
        player.onStatePlaying();
        player.onCompletion();
        screen.findViewById(R.id.rewardClose).performClick();
        // The exchange ad's reward has 0 in its third place, and there is no onAdClose yet because
        // the dialog comes first.
        assertEquals(asList("onAdShow", "onVideoComplete", "onRewardVerify[true, 1, 0, ]"), heard);

        // Asked on the game's screen; watching again makes the next view the second one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the game's activity, so it is shown over the game.
        assertSame(game, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting adds only onWatchAgain after the first three entries.
        assertEquals(asList("onWatchAgain"), heard.subList(3, heard.size()));

        // The second view counts as such, and its close offers nothing more.
        heard.clear();
        RewardVideoAdWrapper again = ttReward();
        again.getAdInfo().adWatchAgainType = 1;
        // heard was cleared, so only the second view's callbacks are compared.
        again.showRewardVideoAd(game);
        ShadowLooper.idleMainLooper(AdStandIn.VIDEO_MS);
        assertEquals(asList("onAdShow", "onVideoComplete", "onRewardVerify[true, 2, 3000, ]", "onAdClose"), heard);
        // The second view gives 2 in onRewardVerify and 1 from getAdIndex.
        assertEquals(1, again.getAdIndex());
    }
}
