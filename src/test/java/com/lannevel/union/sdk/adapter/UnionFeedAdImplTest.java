/*
 * Checks UnionFeedAdImpl for three sources. An exchange feed ad loaded through AdLoader from the
 * local backend must bind its texts, image and download action, and report a click. A tt feed ad
 * must turn byte counts into percentages. An ad built on XAdNativeResponse must put its text in
 * the same view ids the other networks use. In each case getView is called before render.
 */
package com.lannevel.union.sdk.adapter;

import static com.lannevel.adx.sdk.ad.RewardVideoActivityTest.await;
import static com.lannevel.adx.sdk.ad.RewardVideoActivityTest.tracked;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAds;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.ad.RewardVideoActivityTest;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.gdt.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionFeedAdImplTest {
    /**
     * Synchronized because the exchange ad's callbacks and the test thread both touch it.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void anExchangeFeedAdBindsItsTextsImageAndDownloadAction() throws Exception {
        RewardVideoActivityTest.startSdk();
        Activity game = Heard.start();
        List<Object> loaded = Collections.synchronizedList(new ArrayList<>());
        // Asks for one ad with template 100 from slot 804000.
        AdLoader.loadFeedAds(new UnionAdSlot.Builder().setSlotId(804000).setAdCount(1).setTemplate(100).build(),
                Heard.listener(UnionFeedAd.UnionFeedAdListener.class, new ArrayList<>(), loaded), null);
        await(() -> !loaded.isEmpty());
        // loaded holds onLoad's list argument, so the ad is the first element of its first entry.
        UnionFeedAd ad = (UnionFeedAd) ((List<?>) loaded.get(0)).get(0);
        ad.setInteractionListener(Heard.listener(UnionFeedAd.InteractionListener.class, heard));
        View view = ad.getView();
        game.setContentView(view);
        // The view is attached before render, as in the other tests.
        ad.render();

        assertEquals("Tap to download the garden game", ((TextView) view.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("Lantern Garden", ((TextView) view.findViewById(R.id.mDescription)).getText().toString());
        assertEquals(game.getString(R.string.feed_ad_action_download),
                ((TextView) view.findViewById(R.id.mAction)).getText().toString());
        // The large image loads asynchronously, so the test waits for its drawable.
        await(() -> ((ImageView) view.findViewById(R.id.mLargeImage)).getDrawable() != null);

        // A click starts the app's download and tells the listener.
        view.performClick();
        // The click first reports download progress 0 and then onAdClicked.
        assertEquals(asList("onDownloadProgressUpdate[0]", "onAdClicked"), heard);
        // The exchange hears of its impression and click (any uuid: one ad in this run).
        await(() -> tracked("impress", "") && tracked("click", ""));
    }

    @Test
    public void aTtFeedAdReportsItsDownloadInPercent() {
        Heard.start();
        TTAppDownloadListener[] download = new TTAppDownloadListener[1];
        // Claims the download interaction type and keeps the download listener, so the test can
        // send it byte counts itself.
        TTAds.Feed tt = new TTAds.Feed(new AdSlot.Builder().setCodeId("tt-804000-1").build()) {
            @Override
            public int getInteractionType() {
                return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            }

            @Override
            public void setDownloadListener(TTAppDownloadListener listener) {
                download[0] = listener;
            }
        };
        UnionFeedAd ad = new UnionFeedAdImpl(tt, AdInfo2.create(804000, "tt-804000-1", tt));
        ad.setInteractionListener(Heard.listener(UnionFeedAd.InteractionListener.class, heard));
        ad.getView();
        ad.render();

        // The network tells the bytes; the game hears a percentage.
        download[0].onDownloadActive(200, 50, "app.apk", "app");
        download[0].onDownloadPaused(200, 150, "app.apk", "app");
        assertEquals(asList("onDownloadProgressUpdate[25]", "onDownloadPause[75]"), heard);
    }

    @Test
    public void aBaiduFeedAdPutsItsTextsWhereTheOtherNetworksDo() {
        Activity game = Heard.start();
        // Built directly with slot type 1 instead of through a loader.
        UnionFeedAd ad = new UnionFeedAdImpl(new XAdNativeResponse("ssp-804000-1"), new AdInfo2(804000, "ssp-804000-1"),
                false, new UnionAdSlot.Builder().setSlotId(804000).setSlotType(1).build());
        View view = ad.getView();
        game.setContentView(view);
        ad.render();

        // The response's text lands in mDescription, the view the other networks fill.
        assertEquals("ad ssp-804000-1", ((TextView) view.findViewById(R.id.mDescription)).getText().toString());
    }
}
