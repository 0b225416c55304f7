/*
 * Checks that a tt express banner, wrapped as a BannerAdWrapper, reports ad_impress only once its
 * view is on screen. Heard.start resets the event count, so Heard.events lists only the events of
 * this test.
 */
package com.lannevel.union.sdk.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAds;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdWrapperTest {

    @Test
    public void aTtBannerRendersOnceAndReportsItsImpressionWhenOnScreen() {
        Activity game = Heard.start();
        TTAds.Express tt = new TTAds.Express(new AdSlot.Builder().setCodeId("tt-662101-1").build(), game);
        BannerAdWrapper ad = new BannerAdWrapper(tt, AdInfo2.create(662101, "tt-662101-1", 0, tt),
                new UnionAdSlot.Builder().setSlotId(662101).build());

        // getView returns one view each time rather than rendering again.
        assertSame(ad.getView(), ad.getView());
        // Nothing is reported while the view is not attached.
        assertEquals(asList(), Heard.events());
        // Putting the view in the activity is what sends ad_impress.
        game.setContentView(ad.getView());
        assertEquals(asList("ad_impress"), Heard.events());
    }
}
