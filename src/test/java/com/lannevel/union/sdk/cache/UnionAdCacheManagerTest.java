package com.lannevel.union.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.android.utils.Await;
import com.kwad.sdk.api.KsAds;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import standin.AdStandIn;

/** The cache holder's jobs, driven as the app drives them: preloads, then a load of the slot. */
@RunWith(RobolectricTestRunner.class)
public class UnionAdCacheManagerTest {
    /**
     * Slot 1: a 30 waterfall layer that expires after 300 ms, two bids (gdt 60.00, ks 50.00; one
     * kept), 2 retries. Slot 2: the high-price waterfall, asked for by a price of 55 or more. Slot 3:
     * the bidding slot's waterfall, 1 retry. Slot 4: two layers asked at once, both kept; 1 retry.
     */
    private static final String CONFIG = "{\"as\":{\"hsid\":2,\"bsid\":3,\"hmpc\":55,\"bcs\":1,\"sib\":[1],"
            + "\"ai\":{\"gdt\":\"1200000001\",\"ks\":\"500000001\",\"tt\":\"5000001\"},\"wf\":["
            + "{\"id\":1,\"type\":1,\"rty\":2,\"so\":[{\"id\":\"gdt\",\"si\":\"gdt-1-3000\",\"cpm\":\"30\",\"vat\":\"rw\",\"pos\":0,\"vt\":300}],"
            + "\"bso\":[{\"id\":\"gdt\",\"si\":\"gdt-1-6000\",\"vat\":\"rw\",\"vt\":1800000},{\"id\":\"ks\",\"si\":\"1005000\",\"vat\":\"rw\",\"vt\":1800000}]},"
            + "{\"id\":2,\"type\":1,\"so\":[{\"id\":\"gdt\",\"si\":\"gdt-2-9000\",\"cpm\":\"90\",\"vat\":\"rw\",\"pos\":0,\"vt\":1800000}]},"
            + "{\"id\":3,\"type\":1,\"rty\":1,\"so\":[{\"id\":\"gdt\",\"si\":\"gdt-3-4000\",\"cpm\":\"40\",\"vat\":\"rw\",\"pos\":0,\"vt\":1800000}]},"
            + "{\"id\":4,\"type\":1,\"rty\":1,\"rc\":2,\"cs\":2,\"so\":[{\"id\":\"gdt\",\"si\":\"gdt-4-4500\",\"cpm\":\"45\",\"vat\":\"rw\",\"pos\":1,\"vt\":1800000},"
            + "{\"id\":\"tt\",\"si\":\"tt-4-6000\",\"cpm\":\"60\",\"vat\":\"rw\",\"pos\":0,\"vt\":1800000}]}]}}";
    /**
     * The singleton; its caches are static maps, so they outlive a test unless clear() empties
     * them.
     */
    private final UnionAdCacheManager cache = UnionAdCacheManager.getInstance();
    /**
     * Synchronized because listener callbacks may add to it while Await.until polls; holds the
     * "config" marker, then error codes or served ads.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void clear() {
        // Empties each static map the cache manager fills, so ads, retry counts and in-flight
        // flags left by an earlier test cannot satisfy this test's waits.
        for (Map<?, ?> map : new Map<?, ?>[]{UnionAdCacheManager.rewardVideoCache, UnionAdCacheManager.rewardBiddingCache,
                UnionAdCacheManager.rewardOtherCache, UnionAdCacheManager.highestRewardCache, UnionAdCacheManager.fullScreenBiddingCache,
                UnionAdCacheManager.retryCountMap, UnionAdCacheManager.requestingMap}) {
            map.clear();
        }
        // Cleared so that events() counts only this test's reports and the no-fill marks of an
        // earlier test stop applying.
        LogProducerClient.logs.clear();
        AdStandIn.noFill.clear();
    }

    /**
     * Initializes the SDK with the backend's ad config, or with the given one kept from a last run,
     * makes the given units load nothing, and preloads the slot as a show does.
     */
    private void preload(String config, long slotId, String... noFill) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null config means the running backend serves it; otherwise the backend is stopped so
        // that initialization falls back to the stored copy, wrapped in a code and data object
        // under liquid_ad_config. commit() writes synchronously, so the copy is in place before
        // initialize reads it.
        if (config == null) {
            BackendServer.start();
        } else {
            BackendServer.stop();
            app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putString("liquid_ad_config", "{\"code\":1,\"data\":" + config + "}").commit();
        }
        AdUnionTool.preInit(app);
        AdUnionTool.initialize(new AdUnionTool.Builder().setContext(app).setBaseUrl("dggss.example").build(),
                new UnionConfigBackListener() {
                    @Override
                    public void onSuccess(long sid_n, long sid_f) {
                        answers.add("config");
                    }

                    @Override
                    public void onFailed() {
                        answers.add("config");
                    }
                });
        // Waits for either callback and removes the marker, so answers is empty again; load()
        // waits for the first entry and would otherwise return at once.
        Await.until(() -> answers.remove("config"));
        // No-fill units are added after initialization and just before the preload, so they apply
        // to the slot's requests.
        Collections.addAll(AdStandIn.noFill, noFill);
        cache.preLoadWfVideoAd(0, Collections.singletonList(slotId), true);
    }

    /** Runs the main looper for the given time, so that what is under way ends. */
    private static void idle(long ms) throws InterruptedException {
        // Sleeps in 50 ms steps of real time and drains the main looper after each, so background
        // loads and the callbacks they post both move on; idle(400) is eight steps.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<UnionRewardVideoAd> cached(Map<Long, List<UnionRewardVideoAd>> cache, long slotId) {
        // A slot that was never cached has no list; the empty list lets size and contains checks
        // run before the first fill.
        List<UnionRewardVideoAd> list = cache.get(slotId);
        return list == null ? Collections.emptyList() : list;
    }

    private void load(long slotId) throws InterruptedException {
        // The listener adds its first result, an error code or the ad, to answers, and the wait
        // returns on whichever comes first.
        cache.loadUnionVideoAd(new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(1).build(),
                new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        answers.add(code);
                    }

                    @Override
                    public void onLoad(UnionRewardVideoAd ad) {
                        answers.add(ad);
                    }
                }, null);
        Await.until(() -> !answers.isEmpty());
    }

    /** The events of that name whose parameters hold the given key and value pairs. */
    private static long events(String name, String... keyValues) {
        // Locks the log list so that reports added from other threads cannot change it while the
        // stream walks it.
        synchronized (LogProducerClient.logs) {
            return LogProducerClient.logs.stream().map(Log::getContent).filter(c -> {
                // keyValues alternates key and value, and a missing key gives null, which never
                // equals the wanted value. For example, events("ad_show", "unitId", "tt-4-6000")
                // counts the logs whose event_name is ad_show and whose unitId is tt-4-6000.
                for (int i = 0; i < keyValues.length; i += 2) {
                    if (!keyValues[i + 1].equals(c.get(keyValues[i]))) {
                        return false;
                    }
                }
                return name.equals(c.get("event_name"));
            }).count();
        }
    }

    @Test
    public void preloadedAdsAreCachedByPriceAndTheBestIsServed() throws Exception {
        preload(CONFIG, 4);
        // Both of slot 4's layers fill, and the list is ordered by price from the highest.
        Await.until(() -> cached(UnionAdCacheManager.rewardVideoCache, 4).size() == 2);
        List<UnionRewardVideoAd> ads = new ArrayList<>(cached(UnionAdCacheManager.rewardVideoCache, 4));
        assertEquals("60", ads.get(0).getCpm());
        assertEquals("45", ads.get(1).getCpm());

        load(4);
        // The load serves the head of the cache, removes it from the cache and reports one show
        // for its unit.
        assertSame(ads.get(0), answers.get(0));
        assertFalse(cached(UnionAdCacheManager.rewardVideoCache, 4).contains(ads.get(0)));
        assertEquals(1, events("ad_show", "unitId", "tt-4-6000"));
    }

    @Test
    public void aRoundOfTwoLayersCountsTwoRequestsAndAnswersItsListenerOnce() throws Exception {
        preload(CONFIG, 4, "gdt-4-4500");
        Await.until(() -> cached(UnionAdCacheManager.rewardVideoCache, 4).size() == 1);
        // Gives any retry time to run, so a second ad would be seen if one came.
        idle(500);
        // One ad_slot report covers the round and counts both layers as requests.
        assertEquals(1, events("ad_slot", "slot_id", "4", "req_count", "2"));
        // Its one answer is the load: the no-fill does not also fail the preload into a retry's second ad.
        assertEquals(1, cached(UnionAdCacheManager.rewardVideoCache, 4).size());
    }

    @Test
    public void theTimedBiddingAsksAgainAtEachCountdownUpToItsCount() throws Exception {
        // The backend's config: slot 662100's timed bid (ks) after countdowns of 5 to 24 s, 3 of them.
        preload(null, 662100);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5; i++) {
            // Each step moves the main looper clock by 25 s, past the longest countdown of 24 s,
            // so the pending countdown fires; the real-time idle lets the request it starts
            // finish.
            looper.idleFor(Duration.ofSeconds(25));
            idle(100);
        }
        assertEquals(4, events("ad_slot", "wf_switch", "2", "source", "ks"));
    }

    @Test
    public void anExpiredAdIsPrunedAndReported() throws Exception {
        // Both bids load nothing, so only the 30 waterfall ad is cached, and it expires 300 ms
        // after caching.
        preload(CONFIG, 1, "gdt-1-6000", "1005000");
        Await.until(() -> cached(UnionAdCacheManager.rewardVideoCache, 1).size() == 1);
        UnionRewardVideoAd expired = cached(UnionAdCacheManager.rewardVideoCache, 1).get(0);
        // 400 ms passes the 300 ms expiry.
        idle(400);

        load(1);
        // The load drops the expired ad instead of serving it and reports a timeout for its unit.
        assertNotSame(expired, answers.get(0));
        assertFalse(cached(UnionAdCacheManager.rewardVideoCache, 1).contains(expired));
        assertEquals(1, events("ad_cache_timeout", "unitId", "gdt-1-3000"));
    }

    @Test
    public void aBiddingRoundFillsTheBiddingCacheAndThePickNotifiesWinAndLoss() throws Exception {
        // No high-price ad (its 90 would beat the bids).
        preload(CONFIG, 1, "gdt-2-9000");
        Await.until(() -> cached(UnionAdCacheManager.rewardBiddingCache, 1).size() == 2);
        // The bidding cache is ordered by price: gdt's 60.00 comes ahead of ks's 50.00.
        RewardVideoAdWrapper gdt = (RewardVideoAdWrapper) cached(UnionAdCacheManager.rewardBiddingCache, 1).get(0);
        RewardVideoAdWrapper ks = (RewardVideoAdWrapper) cached(UnionAdCacheManager.rewardBiddingCache, 1).get(1);
        assertEquals("60.00", gdt.getCpm());

        load(1);
        assertSame(gdt, answers.get(0));
        // Serving the winner sends it a win notice and sends the other bid a loss notice, and each
        // gets only that one notice.
        assertNotNull(gdt.gdtAd.win);
        assertNull(gdt.gdtAd.loss);
        assertNotNull(((KsAds.Ad) ks.ksAd).loss);
        assertNull(((KsAds.Ad) ks.ksAd).win);
    }

    @Test
    public void aDrawVideoBidIsFetchedAsAFullScreenVideo() throws Exception {
        // Changes only the gdt bid's ad type from rw to drw; with the ks bid empty, that gdt bid
        // is the round's one ad.
        preload(CONFIG.replace("\"gdt-1-6000\",\"vat\":\"rw\"", "\"gdt-1-6000\",\"vat\":\"drw\""), 1, "1005000");
        // It lands in the full-screen bidding cache under slot 1, not in the reward bidding cache.
        Await.until(() -> UnionAdCacheManager.fullScreenBiddingCache.containsKey(1L));
        assertEquals("60.00", UnionAdCacheManager.fullScreenBiddingCache.get(1L).get(0).getCpm());
    }

    @Test
    public void aPriceOverTheThresholdStartsTheHighPriceWaterfallUntilItHoldsTwoAds() throws Exception {
        preload(CONFIG, 1, "gdt-1-6000");
        // Only the ks bid fills.
        Await.until(() -> cached(UnionAdCacheManager.rewardBiddingCache, 1).size() == 1);
        idle(500);
        // A 50.00 bid is under the threshold.
        assertTrue(cached(UnionAdCacheManager.highestRewardCache, 2).isEmpty());

        // The bid is shown; the next round's 60.00 bid starts the high-price waterfall, which asks
        // again while it holds one ad, not once it holds two.
        AdStandIn.noFill.clear();
        // Once the no-fill marks are cleared, the gdt bid can fill in the round that this load
        // starts.
        load(1);
        Await.until(() -> cached(UnionAdCacheManager.highestRewardCache, 2).size() == 2);
        idle(500);
        // After more idle time the count stays at two, so the high-price waterfall stopped asking
        // once it held two ads.
        assertEquals(2, cached(UnionAdCacheManager.highestRewardCache, 2).size());
    }

    @Test
    public void waterfallsThatLoadNothingAreRetriedAsOftenAsTheirSlotSays() throws Exception {
        // The waterfall units of slots 1 and 3 load nothing.
        preload(CONFIG, 1, "gdt-1-3000", "gdt-3-4000");
        // Slot 1: two retries after the preload; bidding slot 3: its first request and one retry.
        Await.until(() -> Integer.valueOf(2).equals(UnionAdCacheManager.retryCountMap.get(1L))
                && Boolean.FALSE.equals(UnionAdCacheManager.requestingMap.get(1L))
                && Integer.valueOf(1).equals(UnionAdCacheManager.retryCountMap.get(3L))
                && Boolean.FALSE.equals(UnionAdCacheManager.requestingMap.get(3L)));
        // Further time must not add retries beyond the slots' counts.
        idle(500);
        assertEquals(2, (int) UnionAdCacheManager.retryCountMap.get(1L));
        assertEquals(1, (int) UnionAdCacheManager.retryCountMap.get(3L));
        assertTrue(cached(UnionAdCacheManager.rewardVideoCache, 1).isEmpty());
    }
}
