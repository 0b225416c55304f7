/*
 * Drives UnionFullScreenVideoAdImpl through showFullScreenVideoAd on a started Activity with four
 * kinds of network ad: a tt full-screen video, a tt express feed ad shown in a dialog, a ks feed
 * ad whose render fails, and a tt or ks splash ad. Each test sets a recording listener and runs
 * the main looper so that posted work happens. It then checks the listener calls in the shared
 * heard list and the event names from Heard.events(). The second test shows that Heard.events()
 * returns only the events reported since its last call.
 */
package com.lannevel.union.sdk.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAds;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class UnionFullScreenVideoAdImplTest {
    /**
     * Names of the listener calls in arrival order, with the arguments of onRewardVerify; each
     * test gets a new instance, so the list starts empty.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdSlot slot = new AdSlot.Builder().setCodeId("tt-662102-1").build();

    @Test
    public void aTtFullScreenVideoDecidesItsRewardAtTheClose() {
        Activity game = Heard.start();
        TTAds.FullScreen tt = new TTAds.FullScreen(slot);
        UnionFullScreenVideoAdImpl ad = new UnionFullScreenVideoAdImpl(tt, AdInfo2.create(662102, "tt-662102-1", 3, tt));
        ad.setUnionFullScreenAdInteractionListener(Heard.listener(UnionFullScreenAdInteractionListener.class, heard));

        AdStandIn.skipAfterMs = 2000;
        ad.showFullScreenVideoAd(game);
        // Advances the main looper by the same 2000 ms so that the skip fires before the asserts.
        ShadowLooper.idleMainLooper(2000);
        AdStandIn.skipAfterMs = 0;
        // Skipped before the reward time (5 s on screen): no reward, told before the close.
        assertEquals(asList("onAdShow", "onRewardVerify[false, 0, ]", "onAdClose"), heard);
        // Impression at the show, exposure once the ad has been on screen, and close last.
        assertEquals(asList("ad_impress", "ad_exposure", "ad_close"), Heard.events());
    }

    @Test
    public void aTtFeedAdShowsFullScreenInTheFeedDialogUntilItsCloseButton() {
        Activity game = Heard.start();
        TTAds.Express tt = new TTAds.Express(slot, game);
        UnionFullScreenVideoAdImpl ad = new UnionFullScreenVideoAdImpl(tt, AdInfo2.create(662102, "tt-662102-1", 3, tt));
        ad.setUnionFullScreenAdInteractionListener(Heard.listener(UnionFullScreenAdInteractionListener.class, heard));

        ad.showFullScreenVideoAd(game);
        // Runs the posted show so that the feed dialog exists.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(asList("onAdShow"), heard);
        // Only the impression so far; the exposure is reported together with the close below.
        assertEquals(asList("ad_impress"), Heard.events());

        // Closed before the reward time (5 s on screen): no reward.
        dialog.findViewById(R.id.feedDialogClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(asList("onAdShow", "onRewardVerify[false, 0, ]", "onAdClose"), heard);
        // The previous call drained ad_impress, so only the events of the close remain.
        assertEquals(asList("ad_exposure", "ad_close"), Heard.events());
    }

    @Test
    public void aFeedAdThatFailsToRenderIsAVideoErrorNotAShownAd() {
        Activity game = Heard.start();
        // Its feed view is null: the render fails.
        KsFeedAd ks = Heard.listener(KsFeedAd.class, new ArrayList<>());
        UnionFullScreenVideoAdImpl ad = new UnionFullScreenVideoAdImpl(ks, AdInfo2.create(662103, "662103"));
        ad.setUnionFullScreenAdInteractionListener(Heard.listener(UnionFullScreenAdInteractionListener.class, heard));

        ad.showFullScreenVideoAd(game);
        ShadowLooper.idleMainLooper();
        // A dialog was created but is not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("onVideoError"), heard);
        // Only a render failure is reported; no impression or close follows it.
        assertEquals(asList("ad_render_failed"), Heard.events());
    }

    @Test
    public void aSplashShownFullScreenEndsTheDialogWithItsRewardBeforeItsClose() {
        Activity game = Heard.start();
        TTAds.Splash tt = new TTAds.Splash(slot, game);
        // A splash ad uses this constructor with the source name, and is then set on the matching
        // splash field.
        UnionFullScreenVideoAdImpl ttAd = new UnionFullScreenVideoAdImpl(AdInfo2.create(662102, "tt-662102-1", tt), "tt");
        ttAd.ttSplashAd = tt;
        List<KsSplashScreenAd> ks = new ArrayList<>();
        // The ks SDK is started before its load manager is asked for a splash ad; the load result
        // arrives on the main looper, hence the idle before ks.get(0).
        KsAdSDK.init(game, null);
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(662103).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRequestResult(int count) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                ks.add(ad);
            }
        });
        ShadowLooper.idleMainLooper();
        UnionFullScreenVideoAdImpl ksAd = new UnionFullScreenVideoAdImpl(AdInfo2.create(662103, "662103", ks.get(0)), "ks");
        ksAd.ksSplashAd = ks.get(0);

        // Both splash ads go through the same show and asserts; heard is cleared and a fresh
        // listener is set each round, so each ad is checked on its own.
        for (UnionFullScreenVideoAdImpl ad : asList(ttAd, ksAd)) {
            heard.clear();
            ad.setUnionFullScreenAdInteractionListener(Heard.listener(UnionFullScreenAdInteractionListener.class, heard));
            ad.showFullScreenVideoAd(game);
            ShadowLooper.idleMainLooper();
            // AdManager gives the game the reward it has heard of by the close.
            assertEquals(asList("onAdShow", "onRewardVerify[true, 0, ]", "onAdClose"), heard);
            // Only the first two events of this round are checked.
            assertEquals(asList("ad_impress", "ad_close"), Heard.events().subList(0, 2));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
