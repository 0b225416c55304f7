/*
 * Loads a draw video ad through the AdxManager from the local backend and checks it from render to
 * destroy. The ad's view is read for its texts, and the player's callbacks are called by hand in
 * place of the media engine. The test checks the listener calls, the cover's visibility and the
 * tracking requests. It then checks that destroy releases the view and Jzvd's current player, and
 * that a late completion callback does not throw.
 */
package com.lannevel.adx.sdk.impl;

import static com.lannevel.adx.sdk.ad.RewardVideoActivityTest.await;
import static com.lannevel.adx.sdk.ad.RewardVideoActivityTest.startSdk;
import static com.lannevel.adx.sdk.ad.RewardVideoActivityTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    /**
     * Holds the loaded ad first, then the video callback names.
     */
    private final List<Object> heard = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void aDrawVideoPlaysAndReportsItsCompletion() throws Exception {
        startSdk();
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(new LiquidAdSlot.Builder().setSlotId(826100).build(),
                new LiquidDrawVideoAd.DrawVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        heard.add(message);
                    }

                    @Override
                    public void onLoad(List<LiquidDrawVideoAd> ads) {
                        heard.addAll(ads);
                    }
                });
        // The load listener adds every ad it is given, so the first entry is taken as the ad.
        await(() -> !heard.isEmpty());
        LiquidDrawVideoAd ad = (LiquidDrawVideoAd) heard.remove(0);
        ad.setVideoCallbackListener(new LiquidDrawVideoAd.VideoCallbackListener() {
            @Override
            public void onVideoError(int errorCode, int extraCode) {
                heard.add("error");
            }

            @Override
            public void onVideoAdComplete() {
                heard.add("complete");
            }

            @Override
            public void onVideoAdStartPlay() {
                heard.add("start");
            }
        });
        // render must come before getView so the title and description views are filled.
        ad.render();
        View view = ad.getView();
        assertEquals(ad.getTitle(), ((TextView) view.findViewById(R.id.titleView)).getText().toString());
        // Only a prefix is compared, since the description view may show more than getDescription
        // returns.
        assertTrue(((TextView) view.findViewById(R.id.descriptionView)).getText().toString().startsWith(ad.getDescription()));
        ad.startVideo();
        // startVideo's work is posted to the main looper, so it is run before the player is looked
        // up.
        ShadowLooper.idleMainLooper();
        DrawVideoPlayer player = view.findViewById(R.id.player);
        // The media engine's part: the first frame, then the end of the video.
        player.onStatePlaying();
        // Once the first frame arrives the cover is hidden, and completion shows it again.
        assertEquals(View.GONE, view.findViewById(R.id.coverView).getVisibility());
        player.onCompletion();

        // Only "complete" is heard, because the test calls onStatePlaying directly and that does
        // not reach onVideoAdStartPlay.
        assertEquals(Arrays.asList("complete"), heard);
        assertEquals(View.VISIBLE, view.findViewById(R.id.coverView).getVisibility());
        await(() -> tracked("impress", ad.getUuid()) && tracked("exposure", ad.getUuid()) && tracked("complete", ad.getUuid()));
        // Destroyed while its detail animation runs: the animation's later steps find no views.
        assertEquals(player, Jzvd.CURRENT_JZVD);
        ad.destroy();
        // Ten seconds of looper time let every step still queued for the animation run against the
        // destroyed ad.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(ad.getView());
        // Its player is let go, and a late word from the media engine finds no views either.
        assertNull(Jzvd.CURRENT_JZVD);
        // Should not throw even though the views are gone.
        player.onCompletion();
    }
}
