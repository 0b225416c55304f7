/*
 * Sends SplashCardBridge call 112101 with a sparse array under key 0 of the value set. The
 * listener's ready callback must receive a SplashAdWrapper whose info exposes that array's
 * entries.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.core.ad.wrapper.SplashAdWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashCardBridgeTest {

    @Test
    public void readyEventHandsTheParsedAdToTheListener() {
        List<CSJSplashAd> ready = new ArrayList<>();
        SplashCardBridge bridge = new SplashCardBridge(new CSJSplashAd.SplashCardListener() {
            @Override
            public void onSplashCardReadyToShow(CSJSplashAd ad) {
                ready.add(ad);
            }

            @Override
            public void onSplashCardClick() {
            }

            @Override
            public void onSplashCardClose() {
            }
        });
        SparseArray<Object> adInfo = new SparseArray<>();
        adInfo.put(7, "card");
        bridge.call(112101, DefaultValueSets.create().put(0, adInfo).build(), Void.class);
        // The "card" string stored under key 7 must be readable from the wrapper's info under the
        // same key.
        assertEquals("card", ((SplashAdWrapper) ready.get(0)).info.stringValue(7));
    }
}
