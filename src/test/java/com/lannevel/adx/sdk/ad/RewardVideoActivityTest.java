/*
 * Runs an exchange reward video from load to close against the local BackendServer under
 * Robolectric. startSdk brings up the server and the SDK, and the ad is loaded through the
 * AdxManager and shown from a plain activity. The RewardVideoActivity it starts is then driven by
 * calling the player's callbacks by hand. heard is shared by both listeners, so it holds first the
 * loaded ad and then the callback names in the order they fired. await, tracked and startSdk are
 * public static because the other test classes import them.
 */
package com.lannevel.adx.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    /**
     * Synchronized so the test thread can poll it while the load listener adds to it.
     */
    private final List<Object> heard = Collections.synchronizedList(new ArrayList<>());

    /**
     * Polls at most 500 times with a 20 ms sleep, about 10 seconds in all. Each pass runs the main
     * looper's pending tasks so that callbacks posted to the main thread are delivered. If the
     * condition never holds, the final assert fails with "timed out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Compares only a prefix of the query, e=<event>&uuid=<uuid>, under BackendServer.received's
     * own lock. With an empty uuid, as UnionFeedAdImplTest passes, any uuid sent for that event
     * matches.
     */
    public static boolean tracked(String event, String uuid) {
        synchronized (BackendServer.received) {
            return BackendServer.received.stream().anyMatch(r -> "/adx/track".equals(r.path)
                    && r.query.startsWith("e=" + event + "&uuid=" + uuid));
        }
    }

    /**
     * The server starts first so the SDK's first requests after setup find it listening.
     */
    public static void startSdk() throws Exception {
        BackendServer.start();
        AdTool.getAdTool().init(RuntimeEnvironment.getApplication());
        AdTool.getAdTool().setup(false, "", "test", "device-1", "dggss.example", null);
    }

    @Test
    public void anExchangeRewardVideoPlaysToTheEndAndReportsToItsListener() throws Exception {
        startSdk();
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(new LiquidAdSlot.Builder().setSlotId(662100).build(),
                new LiquidRewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        heard.add(message);
                    }

                    @Override
                    public void onLoad(LiquidRewardVideoAd ad) {
                        heard.add(ad);
                    }
                }, true);
        // Returns on the first callback, ad or error message; an error string would make the cast
        // below fail.
        await(() -> !heard.isEmpty());
        LiquidRewardVideoAd ad = (LiquidRewardVideoAd) heard.remove(0);
        assertEquals("ownflow", ad.getPayload());
        ad.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }

            @Override
            public void onRewardVerify() {
                heard.add("reward");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onAdClick(int type) {
                heard.add("click");
            }
        });

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing starts an activity, which Robolectric only records, so the test builds
        // RewardVideoActivity itself from that intent.
        ad.showRewardVideoAd(game, false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        DrawVideoPlayer player = screen.findViewById(R.id.rewardPlayer);
        // The media engine's part: the first frame, then the end of the video.
        player.onStatePlaying();
        // The close button stays hidden while the video plays, so the ad cannot be closed before
        // it ends.
        assertFalse(screen.findViewById(R.id.rewardClose).isShown());
        player.onCompletion();
        screen.findViewById(R.id.rewardClose).performClick();

        // No click happened, so the order is show, then complete, then reward, then close.
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), heard);
        assertTrue(screen.isFinishing());
        // Tracking requests go out asynchronously and are awaited; a video watched to its end must
        // send no skip event.
        await(() -> tracked("show", ad.getUuid()) && tracked("complete", ad.getUuid()) && tracked("exposure", ad.getUuid()));
        assertFalse(tracked("skip", ad.getUuid()));
    }
}
