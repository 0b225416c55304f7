package com.lannevel.union.sdk.gdt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.android.utils.Await;
import com.bytedance.sdk.openadsdk.TTAds;
import com.kwad.sdk.api.KsAds;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.cache.BiddingLossNotifier;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.noah.api.BiddingInfoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import standin.AdStandIn;

/** Each ad network's adapter, started by AdUnionTool.initialize and asked for reward videos. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    /**
     * The loaders the tests call; "adx" goes through AdLoader and has no start-up of its own.
     */
    private static final String[] NETWORKS = {"gdt", "tt", "ks", "ssp", "smb", "noah", "op", "adx"};
    /** The networks AdUnionTool starts, "mea" being ByteDance's conversion tracking. */
    private static final String[] STARTED = {"gdt", "tt", "ks", "ssp", "smb", "noah", "op", "mea"};
    /**
     * The slot of every request, cache entry and bidding notice here.
     */
    private static final long SLOT = 662100;

    @Before
    public void initialize() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AdUnionTool.preInit(app);
        // A one-element array, so the anonymous listener can set it while the lambda below reads
        // it.
        final boolean[] answered = {false};
        AdUnionTool.initialize(new AdUnionTool.Builder().setContext(app).setChannel("test").setDeviceId("device-1")
                .setBaseUrl("dggss.example").build(), new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sid_n, long sid_f) {
                answered[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        Await.until(() -> answered[0]);
        for (String network : STARTED) {
            // Only networks that have an app id are awaited.
            if (!AdUnionTool.getAdTool().getAppId(network).isEmpty()) Await.until(() -> started(network));
        }
    }

    private static boolean started(String network) {
        // Locked while iterating so that log writes from other threads cannot break the loop.
        synchronized (LogProducerClient.logs) {
            for (Log log : LogProducerClient.logs) {
                Map<String, String> content = log.getContent();
                if ("ad_init".equals(content.get("event_name")) && network.equals(content.get("source"))
                        && "1".equals(content.get("init_success"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void initializeStartsTheNetworksTheConfigNames() {
        // The backend's config has an app id for each network but "mea".
        for (String network : STARTED) {
            // The network name is the failure message; a network must have started exactly when it
            // has an app id.
            assertEquals(network, !AdUnionTool.getAdTool().getAppId(network).isEmpty(), started(network));
        }
    }

    @Test
    public void eachNetworkLoadsARewardVideoToTheUnionListener() throws Exception {
        for (String network : NETWORKS) {
            // Every network is asked at 2000 cents against a layer cpm of "45".
            RewardVideoAdWrapper ad = load(network, 2000, "45");
            AdInfo2 info = ad.getAdInfo();
            assertEquals(network, info.source);
            // The exchange's ad comes from no unit and keeps the layer's cpm; a bidding layer
            // ("2") of a network takes the network's price (cents).
            assertEquals(network, "adx".equals(network) ? "" : unit(network, 2000), info.unitId);
            // 2000 cents is shown as "20.00", while adx keeps the "45" it was asked with.
            assertEquals(network, "adx".equals(network) ? "45" : "20.00", info.cpm);
            // The 1 comes from setAdWatchAgain(1) in request().
            assertEquals(network, 1, info.adWatchAgainType);
        }
    }

    @Test
    public void aCachedRewardVideoTakesTheWatchAgainOfferOfTheRequestItServes() throws Exception {
        RewardVideoAdWrapper ad = load("tt", 2000, "45");
        // Set to 0 first, so the 2 seen afterwards can only come from the serving request.
        ad.getAdInfo().adWatchAgainType = 0;
        UnionAdCacheManager.cacheRewardVideo(SLOT, ad);
        List<String> calls = new ArrayList<>();
        // The slot asks for watch-again 2; the cached ad answers at once with a single load call.
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(new UnionAdSlot.Builder().setSlotId(SLOT)
                .setAdWatchAgain(2).build(), listener(new ArrayList<>(), calls), null);
        assertEquals(Arrays.asList("listener load"), calls);
        assertEquals(2, ad.getAdInfo().adWatchAgainType);
    }

    @Test
    public void aFailedLoadGoesOnToTheNextLayer() throws Exception {
        for (String network : NETWORKS) {
            final List<String> calls = new ArrayList<>();
            // The network's unit at 3000 cents will load nothing.
            AdStandIn.noFill.add(unit(network, 3000));
            // The adx request goes through the backend, so stopping the backend makes that request
            // fail; the finally restarts it for the next network and the next test.
            if ("adx".equals(network)) BackendServer.stop();
            try {
                // The next layers of a waterfall, as the loaders see them: more to come, no error
                // final.
                request(network, 3000, "45", (WaterfallCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{WaterfallCallback.class}, (proxy, method, args) -> {
                            // Records each callback call as its method name plus its first
                            // argument, such as "loadNext gdt"; boolean methods answer false and
                            // the rest answer null.
                            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                            return method.getReturnType() == boolean.class ? false : null;
                        }), calls);
                // Waits until the loader has passed on to the next layer under its own network
                // name.
                Await.until(() -> calls.contains("loadNext " + network));
            } finally {
                BackendServer.start();
            }
            // The failed layer must not have told the union listener anything.
            assertEquals(network, 0, calls.stream().filter(call -> call.startsWith("listener")).count());
        }
    }

    @Test
    public void biddingNoticesCarryTheComputedPrices() throws Exception {
        // Two exchange ads at 10 and 30 serve as the competing prices in the notices below.
        RewardVideoAdWrapper cheaper = load("adx", 0, "10"), dearer = load("adx", 0, "30");
        List<UnionRewardVideoAd> losers = new ArrayList<>();
        // The first seven networks, which is every network but adx.
        for (String network : Arrays.asList(NETWORKS).subList(0, 7)) {
            RewardVideoAdWrapper ad = load(network, 2000, "45");
            switch (network) {
                // Each network's own win notice, with the cheaper ad's 10 as the second price.
                case "gdt": GdtAdLoader.reportBiddingWin(SLOT, ad, cheaper); break;
                case "tt": TtUnionAdapter.sendWinNotification(SLOT, ad, cheaper); break;
                case "ks": KsAdHelper.sendWinNotification(SLOT, ad, cheaper); break;
                case "ssp": SspAdManager.sendWinNotification(SLOT, ad, cheaper); break;
                case "smb": SigmobAdapter.sendWinNotification(SLOT, ad, cheaper); break;
                case "noah": NoahAdapter.sendWinNotification2(SLOT, ad, cheaper); break;
                default: OppoRewardVideoAds.sendWinNotification(SLOT, ad, cheaper);
            }
            losers.add(ad);
        }
        // The losers are put where the loss notifier looks for the slot's other ads, and the
        // finally removes them so the entry does not outlive this test.
        UnionAdCacheManager.rewardOtherCache.put(SLOT, losers);
        try {
            // Tells every loser that the 30 ad won.
            BiddingLossNotifier.notifyBiddingLoss(SLOT, dearer);
        } finally {
            UnionAdCacheManager.rewardOtherCache.remove(SLOT);
        }
        for (UnionRewardVideoAd ad : losers) {
            // For gdt, 0.5 × 20 + 0.5 × 10 = 15, already a multiple of 5, hence 1500 cents.
            String network = ad.getAdInfo().source;
            // Won at 20 over 10: the config blends the two prices by the network's coefficient
            // (gdt 0.5, tt and ks 0.4, others none) and rounds down to 5; lost to 30 at 30.
            assertEquals(network, "gdt".equals(network) ? 1500 : 1000, prices((RewardVideoAdWrapper) ad)[0]);
            // The loss price is the winner's 30, hence 3000 cents for every network.
            assertEquals(network, 3000, prices((RewardVideoAdWrapper) ad)[1]);
        }
    }

    /** The win and the loss price (cents) kept on the network's own ad object. */
    private static int[] prices(RewardVideoAdWrapper ad) {
        Object[] win, loss;
        switch (ad.getAdInfo().source) {
            case "gdt":
                return new int[]{(int) ((Map<?, ?>) ad.gdtAd.win[0]).get("highestLossPrice"),
                        (int) ((Map<?, ?>) ad.gdtAd.loss[0]).get("winPrice")};
            case "tt":
                win = ((TTAds.Ad) ad.ttAd).win;
                loss = ((TTAds.Ad) ad.ttAd).loss;
                return new int[]{((Double) win[0]).intValue(), ((Double) loss[0]).intValue()};
            case "ks":
                win = ((KsAds.Ad) ad.ksAd).win;
                loss = ((KsAds.Ad) ad.ksAd).loss;
                // ks keeps the win price as a Long in the second argument and the loss price in
                // the winEcpm of the reason object.
                return new int[]{((Long) win[1]).intValue(), ((AdExposureFailedReason) loss[1]).winEcpm};
            case "ssp":
                return new int[]{(int) ((Map<?, ?>) ad.rewardVideoAd.win[0]).get("ecpm"),
                        (int) ((Map<?, ?>) ad.rewardVideoAd.loss[0]).get("ecpm")};
            case "smb":
                return new int[]{((Double) ((Map<?, ?>) ad.sigmobAd.win[0]).get("HIGHEST_LOSS_PRICE")).intValue(),
                        ((Double) ((Map<?, ?>) ad.sigmobAd.loss[0]).get("AUCTION_PRICE")).intValue()};
            case "noah":
                // noah's prices sit in the first entry of the list passed as the third argument.
                return new int[]{((BiddingInfoList) ad.noahAd.win[2]).infos.get(0).price,
                        ((BiddingInfoList) ad.noahAd.loss[2]).infos.get(0).price};
            default:
                // op's win price is its first argument and its loss price is its third.
                return new int[]{(int) ad.opAd.win[0], (int) ad.opAd.loss[2]};
        }
    }

    /** A unit whose price is the given cents; Kuaishou's position ids are numbers. */
    private static String unit(String network, int cents) {
        // For example, unit("gdt", 2000) is "gdt-662100-2000" and unit("ks", 2000) is
        // "6621002000".
        return ("ks".equals(network) ? "662100" : network + "-662100-") + cents;
    }

    private static RewardVideoAdWrapper load(String network, int cents, String cpm) throws Exception {
        List<String> calls = new ArrayList<>();
        List<UnionRewardVideoAd> ads = request(network, cents, cpm, null, calls);
        // Waits for the listener's first call, which must be the load and not an error.
        Await.until(() -> !calls.isEmpty());
        assertEquals(network, "listener load", calls.get(0));
        return (RewardVideoAdWrapper) ads.get(0);
    }

    /** Asks the network's adapter for a reward video of a bidding layer, as the waterfalls do. */
    private static List<UnionRewardVideoAd> request(String network, int cents, String cpm, WaterfallCallback layers,
                                                    final List<String> calls) {
        final List<UnionRewardVideoAd> ads = new ArrayList<>();
        // Watch-again 1, the unit id, wf_switch "2" and the cpm make the slot a bidding layer as a
        // waterfall would pass it.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).setAdWatchAgain(1).build();
        slot.setUnitId(unit(network, cents));
        slot.setWf_switch("2");
        slot.setCpm(cpm);
        // layers may be null, as in load(), where no fallthrough is expected.
        AdRequestConfig config = AdRequestConfig.create(false, listener(ads, calls), null, layers, network);
        switch (network) {
            case "gdt": GdtAdLoader.loadRewardVideoAd(slot, config); break;
            case "tt": TtUnionAdapter.loadRewardVideoAd2(slot, config); break;
            case "ks": KsAdHelper.loadRewardVideoAd4(slot, config); break;
            case "ssp": SspAdManager.loadRewardVideoAd(slot, config); break;
            case "smb": SigmobAdapter.loadRewardVideoAd(slot, config); break;
            case "noah": NoahAdapter.loadRewardVideoAd(slot, config); break;
            case "op": OppoRewardVideoAds.loadRewardVideo(slot, config); break;
            // adx is loaded through AdLoader, which takes the listener and the preload flag out of
            // the config separately.
            default: AdLoader.loadRewardVideoAd3(slot, network, config.rewardListener, layers, config.isPreload);
        }
        // The listener fills this list later; callers wait on calls before reading it.
        return ads;
    }

    private static UnionRewardVideoAd.UnionRewardVideoAdListener listener(final List<UnionRewardVideoAd> ads,
                                                                          final List<String> calls) {
        // Records each ad and each call in the order the adapter makes them, and each error with
        // its code.
        return new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                ads.add(ad);
                calls.add("listener load");
            }

            @Override
            public void onError(int code, String message) {
                calls.add("listener error " + code);
            }
        };
    }
}
