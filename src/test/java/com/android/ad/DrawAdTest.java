package com.android.ad;

import static org.junit.Assert.assertEquals;

import com.android.utils.Await;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawAdTest extends GameSide {

    /** The game asks the ad manager for a draw video of a slot whose first layer is the exchange: it gets the exchange's. */
    @Test
    public void aDrawLoadHandsTheCallerADrawAd() throws Exception {
        exchangeFirst(826100);
        AdUnionTool.getAdTool().getAdManager().loadDrawAdAsync(new UnionAdSlot.Builder().setSlotId(826100).build(),
                new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                    public void onError(int code, String message) { heard.add("error"); }
                    public void onLoad(List<UnionDrawVideoAd> ads) { heard.add("load " + ads.get(0).getSource()); }
                });
        Await.until(() -> !heard.isEmpty());
        assertEquals("[load adx]", heard.toString());
    }
}
