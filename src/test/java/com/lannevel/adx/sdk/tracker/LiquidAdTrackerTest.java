/*
 * Checks that LiquidAdTracker fills the shown duration into a bid's tracking address and calls it
 * on the local backend. show has to come before exposure so there is a shown time for exposure to
 * report.
 */
package com.lannevel.adx.sdk.tracker;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiquidAdTrackerTest {

    @Test
    public void anEventCallsTheBidsAddressesWithTheShownTime() throws Exception {
        BackendServer.start();
        // Only the exposure list is given, and its address carries the __DURATION__ macro.
        AdItem.Bid bid = new Gson().fromJson("{\"tracking\":{\"exposure\":"
                + "[\"http://adx.dggss.example/adx/track?e=exposure&d=__DURATION__\"]}}", AdItem.Bid.class);
        LiquidAdTracker.show(bid);
        // 1500 replaces the macro, so the backend should see the query e=exposure&d=1500.
        LiquidAdTracker.exposure(bid, 1500);
        boolean seen = false;
        // Up to 250 polls of 20 ms, about 5 seconds, for the asynchronous request.
        for (int i = 0; i < 250 && !seen; i++) {
            Thread.sleep(20);
            synchronized (BackendServer.received) {
                seen = BackendServer.received.stream().anyMatch(r -> "/adx/track".equals(r.path)
                        && "e=exposure&d=1500".equals(r.query));
            }
        }
        assertTrue(seen);
    }
}
