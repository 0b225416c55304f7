/*
 * Gets a first feed ad through GameSide's showFeed and checks its unit id and view. It then asks
 * twice more through a listener that keeps every ad it is given, and checks that later asks return
 * ad objects other than the first one.
 */
package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.android.utils.Await;
import com.lannevel.union.sdk.UnionFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest extends GameSide {

    @Test
    public void feedAdReachesTheGameWithItsView() throws Exception {
        UnionFeedAd got = showFeed();
        assertEquals("[show]", heard.toString());
        assertEquals("gdt-804000-1", got.getAdInfo().unitId);
        assertNotNull(got.getView());

        // A later ask gets back a newer ad than the first one ever loaded.
        List<UnionFeedAd> loads = Collections.synchronizedList(new ArrayList<>());
        // keep adds each ad to loads, a synchronized list, because the listener adds to it while
        // Await polls it.
        AdManager.OnImgAdListener keep = new AdManager.OnImgAdListener() {
            public void onError() { }
            public void onAdShow(UnionFeedAd ad) { loads.add(ad); }
        };
        AdManager.getInstance().showNativeAd(keep);
        // Waiting for each load before the next ask keeps the two entries in request order.
        Await.until(() -> loads.size() == 1);
        AdManager.getInstance().showNativeAd(keep);
        Await.until(() -> loads.size() == 2);
        assertNotSame(loads.get(0), loads.get(1));
        // showNativeAd also returns an ad directly, and that one is not the first ad either.
        assertNotSame(loads.get(0), AdManager.getInstance().showNativeAd(keep));
    }
}
