/*
 * Checks InteractionAdImpl around a tt full-screen ad. The first render plays it through and
 * reports show and close once each, with their SDK events. A second render adds no callbacks.
 */
package com.lannevel.union.sdk.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAds;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class InteractionAdImplTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void aTtInterstitialShowsOnceAndReportsItsCloseOnce() {
        Heard.start();
        TTAds.FullScreen tt = new TTAds.FullScreen(new AdSlot.Builder().setCodeId("tt-662108-1").build());
        InteractionAdImpl ad = new InteractionAdImpl(tt, AdInfo2.create(662108, "tt-662108-1", 0, tt), false,
                new UnionAdSlot.Builder().setSlotId(662108).build());
        ad.setInteractionListener(Heard.listener(UnionInteractionAd.InteractionListener.class, heard));

        ad.render();
        // Running the looper for AdStandIn.VIDEO_MS lets the ad play to its end.
        ShadowLooper.idleMainLooper(AdStandIn.VIDEO_MS);
        assertEquals(asList("onAdShow", "onAdClose"), heard);
        // ad_exposure is sent last, after the close.
        assertEquals(asList("ad_impress", "ad_complete", "ad_close", "ad_exposure"), Heard.events());

        // A second render must not show the ad again: heard keeps its two entries.
        ad.render();
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
    }
}
