/*
 * Checks that SplashAdWrapper puts the tt splash view into a container the game supplies. It also
 * checks that the show, a click and the time-over reach both the listener and the SDK events.
 * AdStandIn.clickOnShow makes the ad click itself when shown, and noClicks turns that off after
 * the test so other tests are not affected.
 */
package com.lannevel.union.sdk.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAds;
import com.lannevel.union.sdk.UnionSplashAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashAdWrapperTest {
    private final List<String> heard = new ArrayList<>();

    @After
    public void noClicks() {
        // clickOnShow is static, so it stays set for later tests unless it is reset here.
        AdStandIn.clickOnShow = false;
    }

    @Test
    public void aTtSplashRendersInTheGamesContainerAndReportsItsShowClickAndEnd() {
        Activity game = Heard.start();
        TTAds.Splash tt = new TTAds.Splash(new AdSlot.Builder().setCodeId("tt-662106-1").build(), game);
        SplashAdWrapper ad = new SplashAdWrapper(tt, AdInfo2.create(662106, "tt-662106-1", tt));
        ad.setInteractionListener(Heard.listener(UnionSplashAd.InteractionListener.class, heard));
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        // Set before render so the click happens while the splash shows.
        AdStandIn.clickOnShow = true;

        // render returns true when it could place the view.
        assertTrue(ad.render(container));
        ShadowLooper.idleMainLooper();
        // The splash view becomes the container's first child.
        assertEquals(tt.getSplashView(), container.getChildAt(0));
        assertEquals(asList("onAdShow", "onAdClick", "onAdTimeOver"), heard);
        // ad_show comes before ad_impress, and ad_timeover is reported after the click.
        assertEquals(asList("ad_show", "ad_impress", "ad_click", "ad_timeover"), Heard.events());
    }
}
