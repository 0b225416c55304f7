package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lannevel.union.sdk.UnionFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeFeedAdTest extends GameSide {

    /** The feed slot's first layer is the exchange: its bid reaches the game as a feed ad with a view. */
    @Test
    public void anExchangeFeedReachesTheGame() throws Exception {
        exchangeFirst(AdManager.getAdIdImg());
        UnionFeedAd got = showFeed();
        assertEquals("[show]", heard.toString());
        assertEquals("adx", got.getSource());
        assertNotNull(got.getView());
    }
}
