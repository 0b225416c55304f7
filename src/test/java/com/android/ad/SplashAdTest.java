package com.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.utils.Await;
import com.bytedance.sdk.openadsdk.TTAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends GameSide {

    /** The splash slot's first layer (tt) fills in time; the ad renders into the game's screen and plays out. */
    @Test
    public void splashRendersIntoTheGameScreen() throws Exception {
        AdManager.loadSplashAd(AdManager.getAdIdSplash(), 100, null, splashListener());
        Await.until(() -> heard.contains("over"));
        assertEquals("[show, over]", heard.toString());
        // In place of the game's view, the network's splash view (the tt stand-in's).
        ViewGroup root = game.findViewById(android.R.id.content);
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0).getClass().getName().startsWith(TTAds.class.getName()));
        assertTrue(sent("b_show_splash", null, null));
    }
}
