package com.lannevel.union.sdk.cache;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.Bso;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.cache2.BannerPreloader;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.fallback.BannerAdBackup;
import com.lannevel.union.sdk.fallback.BannerWaterfall;
import com.lannevel.union.sdk.fallback.DrawVideoFallback;
import com.lannevel.union.sdk.fallback.DrawWaterfall;
import com.lannevel.union.sdk.fallback.FeedWaterfall;
import com.lannevel.union.sdk.fallback.FeedWaterfall2;
import com.lannevel.union.sdk.fallback.InteractionFallback;
import com.lannevel.union.sdk.fallback.InteractionFallback2;
import com.lannevel.union.sdk.fallback.RewardVideoFallback;
import com.lannevel.union.sdk.fallback.RewardWaterfall;
import com.lannevel.union.sdk.fallback.SplashAdHandler;
import com.lannevel.union.sdk.fallback.SplashWaterfall;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad SDK's cache holder, and the ad manager that the app reaches through
 * {@code AdUnionTool.getAdTool().getAdManager()}.
 *
 * <p>It keeps every cache by slot id (waterfall, high-price, bidding and timed-bidding ads of each
 * format, sorted by cpm), the bookkeeping of the retries and of the waterfall offsets, and starts the
 * tasks that fill them: the waterfall preloads of each format over the config's layers (a layered
 * callback of fallback/ with a listener that caches), the bidding rounds over the config's bidding
 * layers, the timed new-queue bidding, the high-price waterfall and the retries of a waterfall that
 * loaded nothing.
 *
 * <p>A load answers from the caches when they hold a valid ad: the best waterfall ad is picked
 * against the bids (ThirdBiddingAdPicker, which sends the win and loss notices), the ad is reported
 * shown, handed to the listener, removed from its cache, and the next one is preloaded. With nothing
 * cached the format's waterfall runs at once for the listener (the layered callback, or the one-shot
 * fallback when the config has no layer), a splash within its timeout.
 */
public final class UnionAdCacheManager {
    private static final String TAG = "UAD_LOG";
    private static volatile UnionAdCacheManager instance;

    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highestRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardBiddingCache = new ConcurrentHashMap<>();
    /** The timed (new-queue) bidding reward ads. */
    public static final Map<Long, List<UnionRewardVideoAd>> rewardOtherCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenVideoCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenBiddingCache = new ConcurrentHashMap<>();
    /** The high-price full-screen ads. */
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenOtherCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashAdCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawVideoCache = new ConcurrentHashMap<>();
    /** The multi-target (vivo) ads of the other-ad slot. */
    public static final List<UnionRewardVideoAd> rewardVideoList = new CopyOnWriteArrayList<>();
    public static final List<UnionFullScreenVideoAd> fullScreenVideoList = new CopyOnWriteArrayList<>();
    /** The candidates of one reward pick (UnionAdCacheSelector). */
    public static final List<UnionRewardVideoAd> tempRewardVideoList = new CopyOnWriteArrayList<>();
    /** The cpm of the last shows of the feed dialog scene (AdCacheManager.handleShowCpm). */
    public static final List<Double> showCpmList = new CopyOnWriteArrayList<>();
    /** Number of shows of the feed dialog scene. */
    public static volatile int feedRetryCount;
    /** Run of low-cpm impressions (AdReporter). */
    public static volatile int pendingTaskCount;
    /** The offset of the moving sources in each slot's waterfall (WaterfallOffsets). */
    public static final Map<Long, Integer> slotCountMap = new ConcurrentHashMap<>();
    /** Preload slots waiting for one real-slot report (AdReporter.cacheSlot). */
    public static final Map<Long, List<UnionAdSlot>> slotCacheMap = new ConcurrentHashMap<>();
    /** Feed units left out of the feed waterfall after errors. */
    public static final List<String> sourceList = new CopyOnWriteArrayList<>();
    public static final Map<Long, Integer> retryCountMap = new ConcurrentHashMap<>();
    /** A retry of the slot is running. */
    public static final Map<Long, Boolean> requestingMap = new ConcurrentHashMap<>();
    /** The device is a high-value one (preference "isHUser"). */
    public static volatile boolean cacheInitialized;
    /** Set when a reward is given, cleared on the next impression. */
    public static volatile boolean preloadInProgress;
    /** The feed dialog has been shown after a reward ad. */
    public static volatile boolean feedDialogShown;

    /** Set when the splash being loaded timed out. */
    public volatile boolean splashTimedOut;
    /** Runs the splash timeout; cleared when the splash is handed over. */
    public final Handler splashHandler = new Handler(Looper.getMainLooper());
    /** At the end of each countdown of the timed bidding, the next timed round. */
    public final BiddingRequester.TimeoutCallback timerCallback = new BiddingRequester.TimeoutCallback() {
        @Override
        public void onFinish() {
            onNewBiddingTimer();
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("union_cache"));
    private final Set<Long> newQueueSlots = ConcurrentHashMap.newKeySet();
    private final AtomicBoolean newQueueStarted = new AtomicBoolean();
    private final AtomicBoolean highPriceRunning = new AtomicBoolean();
    /** The last slot asked for per interstitial slot id, for its retries. */
    private final Map<Long, UnionAdSlot> interactionSlots = new ConcurrentHashMap<>();
    private volatile UnionAdSlot splashSlot;
    private volatile long splashTimeout;

    private UnionAdCacheManager() {
    }

    public static UnionAdCacheManager getInstance() {
        if (instance == null) {
            synchronized (UnionAdCacheManager.class) {
                if (instance == null) {
                    instance = new UnionAdCacheManager();
                }
            }
        }
        return instance;
    }

    private static AdxManager config() {
        return AdTool.getAdTool().getAdxManager();
    }

    // ---------------------------------------------------------------- cache helpers

    /** The slot's list in a cache, made empty when there is none. */
    static <T> List<T> listOf(Map<Long, List<T>> cache, long slotId) {
        List<T> list = cache.get(slotId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<T> previous = cache.putIfAbsent(slotId, list);
            if (previous != null) {
                list = previous;
            }
        }
        return list;
    }

    /** Adds ads to the slot's list in a cache and keeps it sorted by cpm. */
    @SuppressWarnings("unchecked")
    static <T> void store(Map<Long, List<T>> cache, long slotId, Collection<? extends T> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        List<T> list = listOf(cache, slotId);
        synchronized (list) {
            for (T ad : ads) {
                if (ad != null && !list.contains(ad)) {
                    list.add(ad);
                }
            }
            Collections.sort(list, new ComparatorSort());
        }
        BLogger.d(TAG, slotId + " 缓存广告 size=" + list.size());
    }

    /** The cache holds the slot's configured number of ads (at least one). */
    private static boolean isFull(Map<Long, ? extends List<?>> cache, long slotId) {
        return isFull(cache, slotId, config().getCacheSize(slotId));
    }

    private static boolean isFull(Map<Long, ? extends List<?>> cache, long slotId, int size) {
        List<?> list = cache.get(slotId);
        return list != null && list.size() >= Math.max(1, size);
    }

    /** Caches a reward ad that a waterfall layer loaded. */
    public static void cacheRewardVideo(long slotId, UnionRewardVideoAd ad) {
        store(rewardVideoCache, slotId, Collections.singletonList(ad));
    }

    /** The head layer of a waterfall list as the request's type info; null without a layer. */
    public static AdTypeInfo toAdTypeInfo(List<?> list) {
        if (list == null || list.isEmpty() || !(list.get(0) instanceof So)) {
            return null;
        }
        So so = (So) list.get(0);
        AdTypeInfo info = new AdTypeInfo();
        info.setSource(so.getId());
        info.setUnitId(so.getSi());
        info.setCpm(so.getCpm());
        info.setRpm(so.getRpm());
        info.setPlacementId(so.getPi());
        info.setVideoAdType(so.getVat());
        info.setWf_sort(so.getPos());
        info.setSt(so.getSt());
        info.setValid_time(so.getVt());
        return info;
    }

    private static UnionAdSlot newSlot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).setSlotType(config().getWfSlotType(slotId)).build();
    }

    private static UnionAdSlot copy(UnionAdSlot slot) {
        try {
            return slot.clone();
        } catch (CloneNotSupportedException e) {
            return slot;
        }
    }

    /** A copy of the slot's final waterfall; empty without one. */
    private static List<So> layers(long slotId) {
        List<So> list = WaterfallOffsets.getFinalWfSoList(slotId);
        return list == null ? new ArrayList<So>() : new ArrayList<>(list);
    }

    private static String head(List<So> layers) {
        return layers.isEmpty() ? "" : layers.get(0).getId();
    }

    /** A slot that asks one network for a bid with a bidding layer. */
    private static UnionAdSlot bidSlot(UnionAdSlot slot, Bso bso) {
        UnionAdSlot bid = copy(slot);
        bid.setAdCount(1);
        bid.setWf_switch("2");
        bid.setUnitId(bso.getSi());
        bid.setValid_time(bso.getVt());
        bid.setAppId(AdUnionTool.getAdTool().getAppId(bso.getId()));
        bid.setStartFetchTime(System.currentTimeMillis());
        return bid;
    }

    // ---------------------------------------------------------------- reward and full-screen video

    /**
     * Preloads the reward or full-screen ads of the slots (the first argument is a delay in ms): each
     * slot's waterfall above what it caches, its bidding and timed bidding rounds, and the special
     * slots' tasks (bidding-slot retry, other-ad waterfall and multi-target ads, high-price).
     */
    public void preLoadWfVideoAd(final long delayMs, final List<Long> slotIds, final boolean isPreload) {
        if (delayMs > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    preLoadWfVideoAd(0, slotIds, isPreload);
                }
            }, delayMs);
            return;
        }
        BLogger.d(TAG, "preLoadWfVideoAd " + slotIds + " isPreload=" + isPreload);
        List<Long> bidding = new ArrayList<>();
        for (Long slotId : slotIds) {
            if (slotId == null || slotId <= 0) {
                continue;
            }
            preloadVideoWaterfall(slotId);
            if (!config().getBsoList(slotId).isEmpty() && !isFull(rewardBiddingCache, slotId, config().getBiddingCacheSize())) {
                bidding.add(slotId);
            }
            if (!config().getBsoListNew(slotId).isEmpty()) {
                newQueueSlots.add(slotId);
            }
        }
        if (!bidding.isEmpty()) {
            executor.submit(new BiddingRewardRequestTask(this, bidding));
        }
        if (!newQueueSlots.isEmpty() && newQueueStarted.compareAndSet(false, true)) {
            mainHandler.post(new NewBiddingRequestTask(this, new ArrayList<>(newQueueSlots)));
        }
        if (config().getBiddingSlotId() > 0) {
            executor.submit(new BiddingRetryTask(this));
        }
        long otherSlotId = config().getOtherAdSlotId();
        if (otherSlotId > 0) {
            preloadVideoWaterfall(otherSlotId);
            if (config().isVivoEnable()) {
                MultiTargetAdLoader.loadMultiTargetAds();
            }
        }
        highPriceRunning.set(false);
        requestHighPrice(String.valueOf(AdCacheManager.getMaxCpmInBuffs()));
    }

    private void preloadVideoWaterfall(final long slotId) {
        final UnionAdSlot slot = newSlot(slotId);
        AdCacheManager.removeExpiredCache(slot);
        List<So> wf = WaterfallOffsets.getFinalWfSoList(slotId);
        if (wf == null || wf.isEmpty() || isFull(rewardVideoCache, slotId) || isFull(fullScreenVideoCache, slotId)) {
            return;
        }
        List<So> list = slot.isOtherAD() ? WaterfallOffsets.handleOtherAdMap(slotId, wf) : WaterfallOffsets.handleWfMap(slotId, wf);
        if (list.isEmpty()) {
            return;
        }
        runVideoWaterfall(slot, list, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onPreloadError(slot, code, message);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                AdReporter.reportRealSlotUnion(slot);
                retryCountMap.remove(slotId);
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onPreloadError(slot, code, message);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                AdReporter.reportRealSlotUnion(slot);
                retryCountMap.remove(slotId);
                store(fullScreenVideoCache, slotId, Collections.singletonList(ad));
            }
        });
    }

    /** A preload that loaded nothing is retried, as often as the slot's config allows. */
    private void onPreloadError(UnionAdSlot slot, int code, String message) {
        BLogger.e(TAG, slot.getSlotId() + " 瀑布流预加载失败 " + code + " " + message);
        AdReporter.reportRealSlotUnion(slot);
        long slotId = slot.getSlotId();
        int retry = config().getRetryCount(slotId);
        if (retry > 0 && !slot.isOtherAD() && !slot.isHigh() && slotId != config().getBiddingSlotId()) {
            executor.submit(new RetryCacheRewardTask(this, newSlot(slotId), slotId, retry));
        }
    }

    /**
     * Runs a video waterfall over the layers: as many layers at once as the slot's request count,
     * each failed round going on to the next layers until one fills (WfRewardVideoFetchTask and the
     * waterfall backups, which meet on a barrier after each round).
     */
    void runVideoWaterfall(UnionAdSlot slot, List<So> layers, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                           UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        if (layers == null || layers.isEmpty()) {
            if (rewardListener != null) {
                rewardListener.onError(60008, "瀑布流无可请求层级");
            } else if (fullScreenListener != null) {
                fullScreenListener.onError(60008, "瀑布流无可请求层级");
            }
            return;
        }
        List<So> list = new CopyOnWriteArrayList<>(layers);
        int parties = Math.max(1, Math.min(config().getWfReqCount(slot.getSlotId()), list.size()));
        slot.setReq_count(parties);
        CyclicBarrier barrier = new CyclicBarrier(parties,
                new CompletionCounterTask(this, slot, (list.size() + parties - 1) / parties));
        ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory("union_wf_" + slot.getSlotId()));
        AtomicInteger loadCount = new AtomicInteger();
        AtomicInteger showCount = new AtomicInteger();
        for (int i = 0; i < parties; i++) {
            pool.submit(new WfRewardVideoFetchTask(this, slot, list, loadCount, showCount, fullScreenListener,
                    rewardListener, barrier, pool));
        }
    }

    static void dispatchRewardBidding(UnionAdCacheManager cache, CopyOnWriteArrayList<So> layers, UnionAdSlot slot,
                                      UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                      UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        cache.runVideoWaterfall(slot, layers, rewardListener, fullScreenListener);
    }

    static void retryRewardWithFallback(UnionAdCacheManager cache, CopyOnWriteArrayList<So> layers, UnionAdSlot slot,
                                        UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        cache.runVideoWaterfall(slot, layers, rewardListener, fullScreenListener);
    }

    /** A waterfall retry ended: "-1" (nothing loaded) retries again, a load ends the retries. */
    static void handleRetryWfResult(UnionAdCacheManager cache, long slotId, String wfSort) {
        BLogger.d("UAD_WF_RETRY_LOG", slotId + " 重试结果 wfSort=" + wfSort);
        if ("-1".equals(wfSort)) {
            cache.executor.submit(new RetryCacheRewardTask(cache, newSlot(slotId), slotId, config().getRetryCount(slotId)));
        } else {
            retryCountMap.remove(slotId);
        }
    }

    /** A bidding-slot request ended: retried while that slot caches nothing, reset once it does. */
    static void onRetryFinished(UnionAdCacheManager cache) {
        if (AdCacheManager.hasBiddingBuff()) {
            retryCountMap.remove(config().getBiddingSlotId());
        } else {
            cache.executor.submit(new BiddingRetryTask(cache));
        }
    }

    /** A bid was cached: the bids to keep are marked, and its price may call for the high-price waterfall. */
    public void onRewardBiddingCached(long slotId, boolean retry, String cpm) {
        if (rewardBiddingCache.containsKey(slotId)) {
            AdCacheManager.handleBiddingCache(slotId);
        }
        if (rewardOtherCache.containsKey(slotId)) {
            AdCacheManager.handleNewBiddingCache(slotId);
        }
        if (!retry) {
            requestHighPrice(cpm);
        }
    }

    /**
     * Starts the high-price waterfall when the price makes the device a high-value one and its cache
     * has room; one at a time until it reports back or the next preload.
     */
    private void requestHighPrice(String cpm) {
        long highSlotId = config().getHighestSlotId();
        List<So> wf = WaterfallOffsets.getFinalWfSoList(highSlotId);
        try {
            if (highSlotId > 0 && wf != null && !wf.isEmpty() && AdCacheManager.canRequestHighPrice(cpm)
                    && highPriceRunning.compareAndSet(false, true)) {
                executor.submit(new HighPriceRequestTask(this, newSlot(highSlotId), highSlotId, false));
            }
        } catch (Exception e) {
            BLogger.e("UAD_FIVE", "高价请求判断异常 " + e.getMessage());
        }
    }

    /**
     * A high-price waterfall ended with the cpm it loaded ("0": nothing). A load asks again while the
     * price allows; nothing loaded is retried once when the config gives the high slot retries.
     */
    static void handleHighPriceResult(UnionAdCacheManager cache, long slotId, boolean canRetry, String cpm) {
        cache.highPriceRunning.set(false);
        BLogger.d("UAD_FIVE", slotId + " 高价结果 cpm=" + cpm);
        if (!"0".equals(cpm)) {
            cache.requestHighPrice(cpm);
        } else if (canRetry && config().getRetryCount(slotId) > 0) {
            cache.executor.submit(new HighPriceRequestTask(cache, newSlot(slotId), slotId, true));
        }
    }

    /** One countdown of the timed bidding ended: the bids not kept get their loss, then the next round. */
    private void onNewBiddingTimer() {
        for (Long slotId : newQueueSlots) {
            List<UnionRewardVideoAd> bids = rewardOtherCache.get(slotId);
            if (bids != null && !bids.isEmpty()) {
                BiddingLossNotifier.notifyBiddingLoss(slotId, bids.get(0));
            }
        }
        mainHandler.post(new NewBiddingRequestTask(this, new ArrayList<>(newQueueSlots)));
    }

    /**
     * Loads a reward ad, or a full-screen ad for a full-screen slot: from the caches when they hold
     * one, else by the slot's waterfall, then by the config's backup networks.
     */
    public void loadUnionVideoAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                 UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        long slotId = slot.getSlotId();
        AdCacheManager.removeExpiredCache(slot);
        boolean fullScreen = config().isFullScene(slotId);
        boolean served = fullScreen ? serveFullScreen(slot, fullScreenListener) : serveReward(slot, rewardListener);
        if (served) {
            preLoadWfVideoAd(0, Collections.singletonList(slotId), true);
        } else {
            loadVideoNow(slot, rewardListener, fullScreenListener, fullScreen);
        }
    }

    private boolean serveReward(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        long slotId = slot.getSlotId();
        Map<String, UnionRewardVideoAd> picked = ThirdBiddingAdPicker.getThirdBiddingRewardAd(slotId,
                UnionAdCacheSelector.selectRewardVideoAd(slotId));
        UnionRewardVideoAd win = picked.get(ThirdBiddingAdPicker.WIN_KEY);
        if (win == null || !win.isValid()) {
            return false;
        }
        AdInfo2 info = win.getAdInfo();
        if (info != null) {
            info.isForce = slot.isIs_force();
            info.adWatchAgainType = slot.getAdWatchAgain();
            if ("2".equals(info.wfSwitch) || "3".equals(info.wfSwitch)) {
                info.biddingType = info.wfSwitch;
            }
            if ("2".equals(info.wfSwitch)) {
                info.flag = AdCacheManager.unmarkedFlag;
                sendWinNotification(slotId, info.source, win, picked.get(ThirdBiddingAdPicker.LOSS_KEY));
            }
        }
        slot.setCache_time(win.getCacheTime());
        slot.setWf_sort(win.getWfSort());
        slot.setCpm(win.getCpm());
        AdReporter.reportAdShow(info);
        if (listener != null) {
            listener.onLoad(win);
        }
        AdCacheCleaner.removeConsumedAd(win);
        return true;
    }

    private boolean serveFullScreen(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        long slotId = slot.getSlotId();
        Map<String, UnionFullScreenVideoAd> picked = ThirdBiddingAdPicker.getThirdBiddingFullScreenAd(slotId,
                UnionAdCacheSelector.selectFullScreenVideoAd(slotId));
        UnionFullScreenVideoAd win = picked.get(ThirdBiddingAdPicker.WIN_KEY);
        if (win == null || !win.isValid() || listener == null) {
            return false;
        }
        UnionAdCacheSelector.handleFullScreenVideoLoad(slot, picked, listener);
        return true;
    }

    /** The win notice of a reward bid, to its network. */
    private static void sendWinNotification(long slotId, String source, Object win, Object loss) {
        if ("gdt".equals(source)) {
            GdtAdLoader.reportBiddingWin(slotId, win, loss);
        } else if ("tt".equals(source)) {
            TtUnionAdapter.sendWinNotification(slotId, win, loss);
        } else if ("ks".equals(source)) {
            KsAdHelper.sendWinNotification(slotId, win, loss);
        } else if ("ssp".equals(source)) {
            SspAdManager.sendWinNotification(slotId, win, loss);
        } else if ("op".equals(source)) {
            OppoRewardVideoAds.sendWinNotification(slotId, win, loss);
        } else if ("noah".equals(source)) {
            NoahAdapter.sendWinNotification2(slotId, win, loss);
        } else if ("smb".equals(source)) {
            SigmobAdapter.sendWinNotification(slotId, win, loss);
        }
    }

    /**
     * Nothing cached: the slot's waterfall runs for this listener (the first ad it loads is taken out
     * of the cache and handed over, any other stays cached); when it loads nothing, the config's
     * backup networks are asked one after another.
     */
    private void loadVideoNow(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                              final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, final boolean fullScreen) {
        final long slotId = slot.getSlotId();
        final List<So> layers = layers(slotId);
        final AtomicBoolean handed = new AtomicBoolean();
        final AtomicBoolean failed = new AtomicBoolean();
        UnionRewardVideoAd.UnionRewardVideoAdListener reward = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!handed.get() && failed.compareAndSet(false, true)) {
                    loadVideoBackup(slot, rewardListener, fullScreenListener, fullScreen, head(layers), code, message);
                }
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                AdReporter.reportRealSlotUnion(slot);
                // Every layer of the round is cached before its onLoad: the best of them is handed.
                if (handed.compareAndSet(false, true) && !serveReward(slot, rewardListener)) {
                    listOf(rewardVideoCache, slotId).remove(ad);
                    AdReporter.reportAdShow(ad.getAdInfo());
                    if (rewardListener != null) {
                        rewardListener.onLoad(ad);
                    }
                }
            }
        };
        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener full = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                reward.onError(code, message);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                AdReporter.reportRealSlotUnion(slot);
                if (handed.compareAndSet(false, true)) {
                    AdReporter.reportAdShow(ad.getAdInfo());
                    if (fullScreenListener != null) {
                        fullScreenListener.onLoad(ad);
                    }
                } else {
                    store(fullScreenVideoCache, slotId, Collections.singletonList(ad));
                }
            }
        };
        if (layers.isEmpty()) {
            loadVideoBackup(slot, rewardListener, fullScreenListener, fullScreen, "", 60008, "瀑布流无可请求层级");
        } else {
            runVideoWaterfall(copy(slot), layers, reward, full);
        }
    }

    private void loadVideoBackup(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                 UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                 boolean fullScreen, String failed, int code, String message) {
        AdRequestConfig requestConfig = AdRequestConfig.create(false, rewardListener, fullScreenListener, null,
                String.valueOf(slot.getSlotId()));
        WaterfallCallback backup = fullScreen ? new RewardVideoFallback(slot, requestConfig, String.valueOf(slot.getSlotId()))
                : new RewardWaterfall(slot, requestConfig, failed);
        requestConfig.adInfo = backup;
        if (!backup.isExhausted()) {
            backup.loadNext(failed);
        } else if (fullScreen && fullScreenListener != null) {
            fullScreenListener.onError(code, message);
        } else if (!fullScreen && rewardListener != null) {
            rewardListener.onError(code, message);
        }
    }

    // ---------------------------------------------------------------- interstitial

    /** Preloads the slot's interstitials: its waterfall above what it caches and its bidding layers. */
    public void preloadInteractionAdWf(UnionAdSlot slot) {
        long slotId = slot.getSlotId();
        interactionSlots.put(slotId, copy(slot));
        if (!isFull(interactionAdCache, slotId) && !Boolean.TRUE.equals(requestingMap.get(slotId))) {
            List<So> wf = WaterfallOffsets.getFinalWfSoList(slotId);
            List<So> list = wf == null ? new ArrayList<So>() : WaterfallOffsets.handleWfMap(slotId, wf);
            runInteractionWaterfall(copy(slot), list);
        }
        List<Bso> bids = config().getBsoList(slotId);
        if (!isFull(interactionBiddingCache, slotId, config().getInterBiddingCacheSize())) {
            for (int i = 0; i < bids.size(); i++) {
                executor.submit(new BiddingInteractionCacheTask(this, slot, bids, i));
            }
        }
    }

    private void runInteractionWaterfall(UnionAdSlot slot, List<So> list) {
        if (list.isEmpty()) {
            return;
        }
        requestingMap.put(slot.getSlotId(), true);
        new InteractionFallback(slot, new CopyOnWriteArrayList<>(list),
                new RetryInteractionCacheListener(this, slot, slot.getSlotId())).loadNext("");
    }

    /** An interstitial preload ended: "-1" (nothing loaded) retries as often as the config allows, a load ends the retries. */
    static void handleInteractionRetryResult(UnionAdCacheManager cache, long slotId, String wfSort) {
        if (!"-1".equals(wfSort)) {
            retryCountMap.remove(slotId);
            return;
        }
        Integer done = retryCountMap.get(slotId);
        int count = done == null ? 1 : done + 1;
        UnionAdSlot template = cache.interactionSlots.get(slotId);
        List<So> wf = WaterfallOffsets.getFinalWfSoList(slotId);
        if (template == null || wf == null || count > config().getRetryCount(slotId)) {
            return;
        }
        retryCountMap.put(slotId, count);
        UnionAdSlot slot = copy(template);
        slot.setRty_cn(count);
        BLogger.d("UAD_CP_LOG", slotId + " 插屏第" + count + "次重试");
        cache.runInteractionWaterfall(slot, WaterfallOffsets.handleWfRetryMap(slotId, wf));
    }

    /** Asks one network for an interstitial (a bid: the slot carries the bidding layer). */
    static void requestBiddingInteraction(UnionAdSlot slot, String source, UnionInteractionAd.UnionInteractionAdListener listener,
                                          WaterfallCallback callback) {
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) {
            GdtAdLoader.loadInterstitialAd(slot, listener, callback, "", true);
        } else if ("ssp".equals(source)) {
            SspAdManager.loadInteractionAd(slot, listener, callback, "", true);
        } else if ("ks".equals(source)) {
            KsAdHelper.loadInteractionAd(slot, listener, callback, "", true);
        } else {
            TtUnionAdapter.loadInteractionAd(slot, listener, callback, "", true);
        }
    }

    public void loadInteractionExpressAdAsync(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener) {
        final long slotId = slot.getSlotId();
        listOf(interactionAdCache, slotId);
        UnionInteractionAd ad = ThirdBiddingAdPicker.getThirdBiddingInteractionAd(slotId);
        if (ad != null) {
            listOf(interactionBiddingCache, slotId).remove(ad);
            AdReporter.reportAdShow(ad.getAdInfo());
            listener.onLoad(Collections.singletonList(ad));
            preloadInteractionAdWf(slot);
            return;
        }
        List<So> layers = layers(slotId);
        if (layers.isEmpty()) {
            new InteractionFallback2(slot, listener).loadNext("");
            return;
        }
        new InteractionFallback(slot, layers, new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    AdReporter.reportAdShow(ads.get(0).getAdInfo());
                }
                listener.onLoad(ads);
                preloadInteractionAdWf(slot);
            }
        }).loadNext("");
    }

    // ---------------------------------------------------------------- feed

    /** Preloads the slot's feed ads: its feed waterfall (with the config's feed rules) and its bidding layers. */
    public void preloadFeedWf(UnionAdSlot slot) {
        final long slotId = slot.getSlotId();
        if (!isFull(feedAdCache, slotId)) {
            List<So> wf = WaterfallOffsets.getFinalWfSoList(slotId);
            List<So> list = wf == null ? new ArrayList<So>() : new ArrayList<>(WaterfallOffsets.getJdFeedWfList(wf, slotId));
            if (!list.isEmpty()) {
                new FeedWaterfall(copy(slot), list, new UnionFeedAd.UnionFeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        BLogger.e("UAD_FEED_LOG", slotId + " 信息流预加载失败 " + code + " " + message);
                    }

                    @Override
                    public void onLoad(List<UnionFeedAd> ads) {
                        store(feedAdCache, slotId, ads);
                    }
                }).loadNext("");
            }
        }
        if (!isFull(feedBiddingCache, slotId, config().getFeedBiddingCacheSize())) {
            AdCacheCleaner.removeUnmarkedFeedBidding(slotId);
            for (Bso bso : config().getBsoList(slotId)) {
                bidFeed(bidSlot(slot, bso), bso.getId(), new UnionFeedAd.UnionFeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        BLogger.e("UAD_FEED_LOG", slotId + " 信息流bidding失败 " + code + " " + message);
                    }

                    @Override
                    public void onLoad(List<UnionFeedAd> ads) {
                        store(feedBiddingCache, slotId, ads);
                    }
                });
            }
        }
    }

    private static void bidFeed(UnionAdSlot slot, String source, UnionFeedAd.UnionFeedAdListener listener) {
        if ("gdt".equals(source)) {
            GdtAdLoader.loadFeedExpressAd(slot, listener, null, "", true);
        } else if ("ks".equals(source)) {
            KsAdHelper.loadFeedAd(slot, listener, null, "", true);
        } else if ("ssp".equals(source)) {
            SspAdManager.loadExpressFeedAd(slot, listener, null, "", true);
        } else if ("noah".equals(source)) {
            NoahAdapter.loadFeedAd(slot, listener, null, "", true);
        } else {
            TtUnionAdapter.loadFeedAd3(slot, listener, null, "", true);
        }
    }

    public void loadFeedAdAsync(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener) {
        final long slotId = slot.getSlotId();
        listOf(feedAdCache, slotId);
        UnionFeedAd ad = ThirdBiddingAdPicker.getThirdBiddingFeedAd(slotId);
        if (ad != null) {
            AdCacheCleaner.removeUnmarkedFeedBidding(slotId);
            listOf(feedBiddingCache, slotId).remove(ad);
            AdReporter.reportAdShow(ad.getAdInfo());
            listener.onLoad(Collections.singletonList(ad));
            preloadFeedWf(slot);
            return;
        }
        List<So> layers = layers(slotId);
        if (layers.isEmpty()) {
            new FeedWaterfall2(slot, listener).loadNext("");
            return;
        }
        new FeedWaterfall(slot, layers, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    AdReporter.reportAdShow(ads.get(0).getAdInfo());
                }
                listener.onLoad(ads);
                preloadFeedWf(slot);
            }
        }).loadNext("");
    }

    // ---------------------------------------------------------------- banner

    /** Preloads the slot's banners: its waterfall above what it caches and its bidding layers. */
    public void preloadBannerWf(UnionAdSlot slot) {
        final long slotId = slot.getSlotId();
        if (!isFull(BannerPreloader.waterfallCache, slotId)) {
            List<So> wf = WaterfallOffsets.getFinalWfSoList(slotId);
            Vector<So> list = wf == null ? new Vector<So>() : WaterfallOffsets.handleBannerWfMap(wf, slotId);
            if (!list.isEmpty()) {
                new BannerWaterfall(copy(slot), list, bannerCacheListener(BannerPreloader.waterfallCache, slotId)).loadNext("");
            }
        }
        if (!isFull(BannerPreloader.biddingCache, slotId, config().getBannerBiddingCacheSize())) {
            AdCacheCleaner.removeUnmarkedBannerBidding(slotId);
            for (Bso bso : config().getBsoList(slotId)) {
                UnionAdSlot bid = bidSlot(slot, bso);
                if ("gdt".equals(bso.getId())) {
                    GdtAdLoader.loadBannerAd(bid, bannerCacheListener(BannerPreloader.biddingCache, slotId), null, "", true);
                } else {
                    TtUnionAdapter.loadBannerAd(bid, bannerCacheListener(BannerPreloader.biddingCache, slotId), null, "", true);
                }
            }
        }
    }

    private static UnionBannerAd.UnionBannerAdListener bannerCacheListener(final Map<Long, List<UnionBannerAd>> cache, final long slotId) {
        return new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_BANNER_LOG", slotId + " banner预加载失败 " + code + " " + message);
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                store(cache, slotId, ads);
            }
        };
    }

    public void fetchBannerAd(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener) {
        final long slotId = slot.getSlotId();
        listOf(BannerPreloader.waterfallCache, slotId);
        UnionBannerAd ad = ThirdBiddingAdPicker.getThirdBiddingBannerAd(slotId);
        if (ad != null) {
            AdCacheCleaner.removeUnmarkedBannerBidding(slotId);
            listOf(BannerPreloader.biddingCache, slotId).remove(ad);
            AdReporter.reportAdShow(ad.getAdInfo());
            listener.onLoad(Collections.singletonList(ad));
            preloadBannerWf(slot);
            return;
        }
        Vector<So> layers = new Vector<>(layers(slotId));
        if (layers.isEmpty()) {
            new BannerAdBackup(slot, listener).loadNext("");
            return;
        }
        new BannerWaterfall(slot, layers, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    AdReporter.reportAdShow(ads.get(0).getAdInfo());
                }
                listener.onLoad(ads);
                preloadBannerWf(slot);
            }
        }).loadNext("");
    }

    // ---------------------------------------------------------------- splash

    /** Preloads the slot's splash ads: its waterfall while the cache has room, and its bidding layers. */
    public void preloadSplashAdWf(UnionAdSlot slot, long timeout) {
        final long slotId = slot.getSlotId();
        splashSlot = copy(slot);
        splashTimeout = timeout;
        if (!isFull(splashAdCache, slotId)) {
            List<So> list = layers(slotId);
            if (!list.isEmpty()) {
                UnionAdSlot copy = copy(slot);
                new SplashAdHandler(copy, list, new SplashCacheListener(this, copy), timeout).loadNext("");
            }
        }
        if (isFull(splashBiddingCache, slotId)) {
            return;
        }
        for (Bso bso : config().getBsoList(slotId)) {
            UnionAdSlot bid = bidSlot(slot, bso);
            UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    BLogger.e("UAD_SPLASH_LOG", slotId + " 开屏bidding失败 " + code + " " + message);
                }

                @Override
                public void onLoad(UnionSplashAd ad) {
                    store(splashBiddingCache, slotId, Collections.singletonList(ad));
                }

                @Override
                public void onTimeout() {
                }

                @Override
                public boolean isSupportZoomOut() {
                    return false;
                }

                @Override
                public void onZoomOut() {
                }
            };
            String source = bso.getId();
            if ("gdt".equals(source)) {
                GdtAdLoader.loadSplashAd(bid, listener, null, "", timeout, true);
            } else if ("ks".equals(source)) {
                KsAdHelper.loadSplashAd(bid, listener, null, "", true);
            } else if ("ssp".equals(source)) {
                SspAdManager.loadSplashAd(bid, listener, null, "", timeout, true);
            } else if ("noah".equals(source)) {
                NoahAdapter.loadSplashAd(bid, listener, null, "", timeout, true);
            } else if ("smb".equals(source)) {
                SigmobAdapter.loadSplashAd(bid, listener, null, "", timeout, true);
            } else {
                TtUnionAdapter.loadSplashAd(bid, listener, null, "", timeout, true);
            }
        }
    }

    /**
     * Loads a splash within the timeout (the config's splash timeout when none is given): from the
     * caches when they hold one, else by the slot's waterfall. At the timeout the listener hears
     * onTimeout, the cached bids get their loss, and a later ad is not handed over.
     */
    public void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        final long slotId = slot.getSlotId();
        final long wait = timeout > 0 ? timeout : config().getSplashTimeout();
        splashSlot = copy(slot);
        splashTimeout = wait;
        splashTimedOut = false;
        listOf(splashBiddingCache, slotId);
        splashHandler.removeCallbacksAndMessages(null);
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashTimedOut = true;
                BLogger.e("UAD_SPLASH_LOG", slotId + " 开屏加载超时 " + wait);
                ThirdBiddingAdPicker.getThirdBiddingSplashAd(slotId, true);
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }, wait);
        if (AdCacheManager.hasOtherBuff(slotId) || AdCacheManager.hasExtraBuff(slotId)) {
            splashHandler.post(new SplashLoadTask(this, slotId, listener));
            return;
        }
        UnionSplashAd.UnionSplashAdListener once = new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!splashTimedOut && listener != null) {
                    splashHandler.removeCallbacksAndMessages(null);
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(UnionSplashAd ad) {
                if (!splashTimedOut && listener != null) {
                    splashHandler.removeCallbacksAndMessages(null);
                    onSplashLoaded();
                    listener.onLoad(ad);
                }
            }

            @Override
            public void onTimeout() {
                onError(60007, "开屏广告请求超时");
            }

            @Override
            public boolean isSupportZoomOut() {
                return listener != null && listener.isSupportZoomOut();
            }

            @Override
            public void onZoomOut() {
                if (listener != null) {
                    listener.onZoomOut();
                }
            }
        };
        List<So> layers = layers(slotId);
        if (layers.isEmpty()) {
            new SplashWaterfall(slot, once, wait).loadNext("");
        } else {
            new SplashAdHandler(slot, layers, once, wait).loadNext("");
        }
    }

    /** A splash was handed over: the next one is preloaded. */
    void onSplashLoaded() {
        final UnionAdSlot slot = splashSlot;
        if (slot != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    preloadSplashAdWf(slot, splashTimeout);
                }
            });
        }
    }

    // ---------------------------------------------------------------- draw

    /** Preloads the slot's draw video ads by its waterfall while the cache has room. */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        final long slotId = slot.getSlotId();
        AdCacheManager.hasSlotBuff(slot);
        List<So> list = layers(slotId);
        if (isFull(drawVideoCache, slotId) || list.isEmpty()) {
            return;
        }
        new DrawWaterfall(copy(slot), list, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e(TAG, slotId + " draw预加载失败 " + code + " " + message);
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                store(drawVideoCache, slotId, ads);
            }
        }).loadNext("");
    }

    /**
     * Loads draw video ads: the slot's best cached one when it holds a valid one, else by its
     * waterfall, else by the one-shot fallback when the config gives it no layer. The ad reports its
     * show and preloads the next one itself.
     */
    public void loadDrawAdAsync(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (AdCacheManager.hasSlotBuff(slot)) {
            listener.onLoad(Collections.singletonList(listOf(drawVideoCache, slot.getSlotId()).remove(0)));
            return;
        }
        List<So> layers = layers(slot.getSlotId());
        if (layers.isEmpty()) {
            new DrawVideoFallback(slot, listener).loadNext("");
        } else {
            new DrawWaterfall(slot, layers, listener).loadNext("");
        }
    }
}
