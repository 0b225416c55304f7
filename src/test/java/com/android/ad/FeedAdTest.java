package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.utils.Await;
import com.lannevel.union.sdk.UnionFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest extends GameSide {

    @Test
    public void feedAdReachesTheGameWithItsView() throws Exception {
        final UnionFeedAd[] got = new UnionFeedAd[1];
        AdManager.getInstance().showNativeAd(300, 200, new AdManager.OnImgAdListener() {
            public void onError() { heard.add("error"); }
            public void onAdShow(UnionFeedAd ad) { got[0] = ad; heard.add("show"); }
        });
        Await.until(() -> !heard.isEmpty());
        assertEquals("[show]", heard.toString());
        assertEquals("gdt-804000-1", got[0].getAdInfo().unitId);
        assertNotNull(got[0].getView());
    }
}
