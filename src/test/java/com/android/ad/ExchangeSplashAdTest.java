package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.android.utils.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeSplashAdTest extends GameSide {

    /** The splash slot's first layer is the exchange: its splash renders into the game's screen and counts down to a skip. */
    @Test
    public void anExchangeSplashRendersIntoTheGameScreen() throws Exception {
        exchangeFirst(AdManager.getAdIdSplash());
        AdManager.loadSplashAd(AdManager.getAdIdSplash(), 100, null, splashListener());
        Await.until(() -> heard.contains("skip"));
        assertEquals("[show, skip]", heard.toString());
        ViewGroup root = game.findViewById(android.R.id.content);
        assertNotNull(root.findViewById(com.lannevel.adx.sdk.R.id.splash_image));
    }
}
