/*
 * Opens an interstitial on the insert slot through AdManager, waits until the game hears the
 * close, and checks the callback order and the logged show and close events.
 */
package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.utils.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractionAdTest extends GameSide {

    @Test
    public void interstitialRendersShowsAndCloses() throws Exception {
        AdManager.getInstance().openInteractionAd(AdManager.getAdIdInsert(), new AdManager.OnInteractionAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdClick() { heard.add("click"); }
            public void onAdClose() { heard.add("close"); }
        });
        Await.until(() -> heard.contains("close"));
        // The show and close were heard with no click between them.
        assertEquals("[show, close]", heard.toString());
        // Passing a null key makes sent match on the event name only.
        assertTrue(sent("b_show_insert_ad", null, null));
        assertTrue(sent("b_show_insert_ad_close", null, null));
    }
}
