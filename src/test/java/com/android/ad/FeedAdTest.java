package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lannevel.union.sdk.UnionFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest extends GameSide {

    @Test
    public void feedAdReachesTheGameWithItsView() throws Exception {
        UnionFeedAd got = showFeed();
        assertEquals("[show]", heard.toString());
        assertEquals("gdt-804000-1", got.getAdInfo().unitId);
        assertNotNull(got.getView());
    }
}
