/*
 * Checks that getCacheList asks its function with 270005 under -99999987 and List.class under
 * -99999985. When the function answers null, getCacheList must return an empty list instead of
 * null.
 */
package com.bytedance.sdk.openadsdk.mediation.manager.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardManagerBridgeTest {

    @Test
    public void cacheListIsAskedForWithItsReturnType() {
        List<Object> asked = new ArrayList<>();
        RewardManagerBridge bridge = new RewardManagerBridge(param -> {
            asked.add(param.get(-99999987));
            asked.add(param.get(-99999985));
            // A null answer is what drives the empty-list case checked below.
            return null;
        });
        assertTrue(bridge.getCacheList().isEmpty());
        assertEquals(Arrays.asList(270005, List.class), asked);
    }
}
