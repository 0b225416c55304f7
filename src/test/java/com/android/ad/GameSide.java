package com.android.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.utils.Await;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.quavabex.dggss.R;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import standin.AdStandIn;

/**
 * The game's side of AdManager for its tests (one test a class: the OAID chain that inits the ad SDK
 * runs once a process): the launcher opens, the player agrees, the SDK gets the backend's ad config;
 * the game's listeners write what they hear into {@link #heard}. The ad objects read the main
 * looper's clock (Robolectric's, through its instrumentation), so a video's time on screen counts.
 */
@Config(instrumentedPackages = "com.lannevel.union.sdk.adapter")
public abstract class GameSide {
    final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    UnityPlayerActivity game;

    @Before
    public void startTheGame() throws Exception {
        BackendServer.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Await.until(() -> UnityPlayerActivity.isAdInit && AdManager.isInitEnd);
    }

    /** The game waits for the video ad's show, then for its video to play to its end. */
    void watch() throws InterruptedException {
        Await.until(() -> heard.contains("show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdStandIn.VIDEO_MS));
    }

    /** The app reported the event (with the value, when a key is given). */
    static boolean sent(String event, String key, String value) {
        synchronized (LogProducerClient.logs) {
            for (Log log : LogProducerClient.logs) {
                if (event.equals(log.getContent().get("event_name")) && (key == null || value.equals(log.getContent().get(key)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The ad config puts an exchange layer (adx) at the head of the slot's waterfall. */
    static void exchangeFirst(long slotId) {
        for (Wf wf : AdTool.getAdTool().getAdxManager().getAs().getWf()) {
            if (wf.getId() == slotId) {
                wf.getSo().add(0, new Gson().fromJson("{\"id\": \"adx\", \"si\": \"adx-" + slotId + "\", \"cpm\": \"99\", \"vt\": 600000}", Wf.So.class));
            }
        }
    }

    /** The game asks for a feed ad and waits for its listener to hear; the ad it got. */
    UnionFeedAd showFeed() throws InterruptedException {
        final UnionFeedAd[] got = new UnionFeedAd[1];
        AdManager.getInstance().showNativeAd(300, 200, new AdManager.OnImgAdListener() {
            public void onError() { heard.add("error"); }
            public void onAdShow(UnionFeedAd ad) { got[0] = ad; heard.add("show"); }
        });
        Await.until(() -> !heard.isEmpty());
        return got[0];
    }

    AdManager.OnRewardAdListener rewardListener() {
        return new AdManager.OnRewardAdListener() {
            public void onError() { heard.add("error"); }
            public void onLoad(UnionRewardVideoAd ad) { heard.add("load " + ad.source()); }
            public void onFullScreenLoad(UnionFullScreenVideoAd ad) { heard.add("full " + ad.getAdInfo().source); }
            public void onAdShow() { heard.add("show"); }
            public void onReward() { heard.add("reward"); }
            public void onClose(boolean rewarded) { heard.add("close " + rewarded); }
        };
    }

    AdManager.OnSplashAdListener splashListener() {
        return new AdManager.OnSplashAdListener() {
            public void onError() { heard.add("error"); }
            public void onAdShow() { heard.add("show"); }
            public void onAdFinish() { heard.add("finish"); }
            public void onAdSkip() { heard.add("skip"); }
            public void onAdTimeOver() { heard.add("over"); }
        };
    }
}
