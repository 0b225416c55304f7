/*
 * Asks AdManager for a 320 by 50 banner after GameSide has started the game and the ad SDK, then
 * waits until the listener writes into heard and checks the banner that arrived.
 */
package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.utils.Await;
import com.lannevel.union.sdk.UnionBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest extends GameSide {

    @Test
    public void bannerReachesTheGameWithItsView() throws Exception {
        // A one-element array lets the anonymous listener hand the ad back to the test.
        final UnionBannerAd[] got = new UnionBannerAd[1];
        AdManager.getInstance().showBannerViewAd(320, 50, new AdManager.OnBannerAdListener() {
            public void onError() { heard.add("error"); }
            public void onAdShow(UnionBannerAd ad) { got[0] = ad; heard.add("show"); }
        });
        Await.until(() -> !heard.isEmpty());
        // Only "show" was heard, with no error before or after it.
        assertEquals("[show]", heard.toString());
        assertEquals("gdt-828100-1", got[0].getAdInfo().unitId);
        // The banner comes with a view that the game can add to its screen.
        assertNotNull(got[0].getView());
    }
}
