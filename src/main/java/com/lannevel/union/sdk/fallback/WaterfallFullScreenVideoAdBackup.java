/*
 * Walks a serial waterfall of full-screen, splash and feed-video ad layers. Each layer is taken
 * from the head of requestList on the executor and loaded through the network that its adn
 * selects. Every outcome records itself in counters shared through unionAdParams and then waits on
 * a CyclicBarrier shared with other parties. A fill (onLoad, onClose) adds to showCount, and a
 * failure (loadNext, onError, awaitBackupCheck) adds to loadCount. Once the barrier trips, onLoad
 * reports the ad when showCount + loadCount reaches the slot's req_count. onError reports a
 * failure when loadCount alone reaches it. Before a layer is requested, a cached ad with a higher
 * cpm can cut the waterfall short.
 */
package com.lannevel.union.sdk.fallback;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.cache.AdCacheManager;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WaterfallFullScreenVideoAdBackup implements WaterfallCallback {
    /**
     * Number of layers taken off requestList by loadNext.
     */
    int sentCount = 0;
    /**
     * Count of tasks that have reached a barrier wait. It is used only in log output.
     */
    int waitCount;
    UnionAdSlot slot;
    /**
     * Shared with the other waiting parties and may be null. Without it, loadNext requests at
     * once, while isExhausted, onError and awaitBackupCheck count nothing and never wait.
     */
    CyclicBarrier barrier;
    AdRequestConfig unionAdParams;
    /**
     * Layers still to request, in order. loadNext reads and removes the head, and the list is
     * cleared when the waterfall is cut.
     */
    List<AdSetting.Data.As.Wf.So> requestList;
    private ExecutorService executor;

    public WaterfallFullScreenVideoAdBackup(UnionAdSlot unionAdSlot, AdRequestConfig unionAdParams, List<AdSetting.Data.As.Wf.So> list, CyclicBarrier cyclicBarrier, ExecutorService executorService) {
        try {
            this.unionAdParams = unionAdParams;
            this.slot = unionAdSlot;
            this.barrier = cyclicBarrier;
            this.executor = executorService;
            // When no executor is passed, a private pool of 2 threads named "union_ad" is created.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
            }
            requestList = list;
            // A null slot throws here, after every field is assigned. The catch leaves the object
            // built.
            BLogger.d("UAD_LOG", "WaterFullScreenVideoAdBackup obj:" + this.hashCode() + "size=" + slot.getReq_count());
        } catch (Exception ignored) {

        }
    }

    /**
     * 缓存中是否有cpm更高的广告
     *
     * @param slot 广告位
     * @return false没有广告或cpm不够高，true 有较高cpm广告
     */
    static boolean hasHigherCachedFullScreenCpm(UnionAdSlot slot) {
        try {
            double maxCpm = AdCacheManager.getFullScreenMaxCpm(slot.getSlotId());
            // Example: cached max 12.5 against a layer cpm of "10" gives true. A null or
            // non-numeric cpm throws, and the catch returns false.
            if (maxCpm > Double.parseDouble(slot.getCpm())) {
                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 场景已缓存广告: cpm=" + maxCpm + " 当前瀑布流层级 cpm=" + slot.getCpm());
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 开屏广告统一取缓存中最高cpm，判断是否有cpm更高的广告
     *
     * @param slot 广告位
     * @return false没有广告或cpm不够高，true 有较高cpm广告
     */
    static boolean hasHigherCachedSplashCpm(UnionAdSlot slot) {
        try {
            // A negative full-bidding slot id turns this check off.
            if (AdTool.getAdTool().getAdxManager().getFullBiddingSlotId() < 0) {
                return false;
            }
            List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            double fullMaxCpm = 0;
            // Takes the highest cached cpm over every bidding slot id. Starting at 0 means a cache
            // with nothing above 0 adds nothing.
            for (int i = 0; i < slotIdBuff.size(); i++) {
                double maxCpm = AdCacheManager.getMaxCpm(slotIdBuff.get(i));
                if (maxCpm > fullMaxCpm) {
                    fullMaxCpm = maxCpm;
                }
            }
            double splashMaxCpm = AdCacheManager.getFullScreenMaxCpm(AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId());
            // Example: splash max 8 and full max 15 give 15, which beats a layer cpm of "10", so
            // the result is true.
            double maxCpm = Math.max(splashMaxCpm, fullMaxCpm);
            if (maxCpm > Double.parseDouble(slot.getCpm())) {
                BLogger.d("UAD_SPLASH_LOG", slot.getSlotId() + " 场景已缓存广告max cpm=" + maxCpm + " 当前瀑布流层级 cpm=" + slot.getCpm());
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void setConfig(List<String> results, UnionRewardVideoAd rewardVideoAd) {

    }

    /**
     * 瀑布流还有未请求的层级时返回false；列表为空时等待屏障并返回true
     */
    @Override
    public boolean isExhausted() {
        // With no slot or fullScreenListener the waterfall counts as exhausted and nothing is
        // scheduled on the barrier.
        if (slot == null || unionAdParams.fullScreenListener == null) {
            return true;
        }

        // An empty list counts as one more failure on the barrier through awaitBackupCheck. That
        // wait runs on the executor, so true is returned at once.
        if (requestList == null || requestList.size() == 0) {
            awaitBackupCheck();
            return true;
        }
        return false;
    }

    /**
     * 广告加载成功，计入填充数，等待屏障后在候选数量足够时回调onLoad
     *
     * @param data 加载成功的全屏视频广告
     */
    @Override
    public void onLoad(Object data) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each fill counts itself before waiting, so every party sees the total
                        // after the barrier trips.
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + unionAdParams.showCount.get());
                        unionAdParams.showCount.incrementAndGet();
                        barrier.await();
                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + unionAdParams.showCount.get() + " unionAdParams.errorAtomicInteger.get()=" + unionAdParams.loadCount.get());
                        //判断多候选广告数量是否够了
                        if (unionAdParams.fullScreenListener == null) {
                            return;
                        }
                        // Each onLoad task that passes delivers its own ad. Example: req_count 2
                        // and two fills give 2 + 0 >= 2, so both tasks call onLoad.
                        if (unionAdParams.showCount.get() + unionAdParams.loadCount.get() >= slot.getReq_count()) {
                            unionAdParams.fullScreenListener.onLoad((UnionFullScreenVideoAd) data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdReporter.reportAdWfError(e.getMessage());
        }
    }

    /**
     * 增加填充计数，并在线程池中等待屏障
     */
    @Override
    public void onClose() {
        try {
            // The fill is counted on the calling thread before submitting, unlike onLoad. The task
            // only takes a barrier slot and never calls the listener.
            unionAdParams.showCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + unionAdParams.showCount.get());
                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdReporter.reportAdWfError(e.getMessage());
        }
    }

    @Override
    public void loadFallback(String adn) {

    }

    /**
     * 进行瀑布流的下一层请求，请求在线程池中执行
     *
     * @param message 附加信息，传给下一层请求
     */
    @Override
    public void loadNext(String message) {

        // Without a slot, a listener or any layer left, nothing is submitted.
        if (slot != null && unionAdParams.fullScreenListener != null && requestList != null
                && requestList.size() != 0) {
            executor.submit(new Runnable() {
                @Override
                public void run() {

                    // With a barrier, this layer first counts as a failure and waits for the other
                    // parties. If an exception ends the wait, the code falls through and still
                    // requests the next layer.
                    if (barrier != null) {
                        try {
                            waitCount++;
                            BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + slot.getSlotId() + " awaitCount=" + waitCount);
                            unionAdParams.loadCount.incrementAndGet();
                            barrier.await();
                            BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + unionAdParams.showCount.get() + " unionAdParams.errorAtomicInteger.get()=" + unionAdParams.loadCount.get());
                            // Example: if any party filled (showCount 1), the waterfall stops here
                            // and no further layer is requested.
                            if (unionAdParams.showCount.get() > 0) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String adn, unitId, valid;
                    // The head is read and removed under the barrier lock (this instance's lock
                    // without a barrier), so concurrent tasks never request the same layer twice.
                    synchronized (barrier != null ? barrier : WaterfallFullScreenVideoAdBackup.this) {
                        // Another task may have emptied the list since the guard checked it. That
                        // case counts as a failure through awaitBackupCheck.
                        if (requestList.size() <= 0) {
                            awaitBackupCheck();
                            return;
                        }
                        adn = requestList.get(0).getId();
                        unitId = requestList.get(0).getSi();
                        String pi = requestList.get(0).getPi();
                        valid = requestList.get(0).getVat();
                        // This chain only chooses the log tag, and the first matching case wins.
                        if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                            BLogger.d("UAD_WF_RETRY_LOG", "瀑布流重试请求长度： " + requestList.size());
                        } else if (slot.isBidding()) {
                            BLogger.d("UAD_FOUR", "瀑布流04场景请求列表长度： " + requestList.size());
                        } else if (slot.isHigh()) {
                            BLogger.d("UAD_FIVE_RETRY", "瀑布流05场景请求列表长度： " + requestList.size());
                        } else if (slot.isOtherAD()) {
                            BLogger.d("UAD_THIRD", (slot.getRty_cn() > 0 ? "重试 " : "") + "06场景瀑布流请求列表长度： " + requestList.size());
                        } else if ("frw".equalsIgnoreCase(valid)) {
                            //信息流视频广告
                            BLogger.d("UAD_FEED_LOG", "瀑布流08场景请求列表长度： " + requestList.size());
                            BLogger.d("UAD_FEED_LOG", Thread.currentThread().getName() + "瀑布流信息流视频广告位 " + slot.getSlotId() + " 下一层：" + adn + " unitId:" + unitId + " sort:" + requestList.get(0).getPos() + " obj:" + WaterfallFullScreenVideoAdBackup.this.hashCode());
                        } else {
                            BLogger.d("UAD_WF_LOG", "瀑布流串行请求列表长度： " + requestList.size() + " mAtomicInteger.get()=" + unionAdParams.showCount.get());
                        }
                        sentCount++;
                        BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + adn + " unitId:" + unitId + " sort:" + requestList.get(0).getPos() + " obj:" + WaterfallFullScreenVideoAdBackup.this.hashCode());
                        // The head layer's settings are copied onto the shared slot before the
                        // layer is removed, so the loaders below see them.
                        slot.setAdCount(1);
                        slot.setWf_sort(requestList.get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(requestList.get(0).getVt());
                        slot.setCpm(requestList.get(0).getCpm());
                        slot.setPlacementId(pi);
                        // The rpm is copied only for adx or ctest layers with a non-empty rpm
                        // other than "0". Otherwise the slot keeps its previous rpm.
                        if (("adx".equalsIgnoreCase(adn) || "ctest".equalsIgnoreCase(adn))
                                && !"0".equals(requestList.get(0).getRpm()) && !TextUtils.isEmpty(requestList.get(0).getRpm())) {
                            slot.setRpm(requestList.get(0).getRpm());
                        }
                        requestList.remove(0);
                        // Full scenes compare against the full-screen cache, and all other slots
                        // compare against the splash and bidding caches. On a cut the list is
                        // cleared, so onError takes its empty-list path: it counts the failure,
                        // waits, and may report 60007.
                        if (AdTool.getAdTool().getAdxManager().isFullScene(slot.getSlotId())) {
                            if (hasHigherCachedFullScreenCpm(slot)) {
                                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 瀑布流被更高cpm截断请求");
                                requestList.clear();
                                WaterfallFullScreenVideoAdBackup.this.onError(60007, "瀑布流被更高cpm截断请求");
                                return;
                            }
                        } else {
                            if (hasHigherCachedSplashCpm(slot)) {
                                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 瀑布流被更高cpm截断请求");
                                requestList.clear();
                                WaterfallFullScreenVideoAdBackup.this.onError(60007, "瀑布流被更高cpm截断请求");
                                return;
                            }
                        }
                    }
                    // The failure count is reset just before the new request is sent.
                    unionAdParams.loadCount.set(0);
                    // valid chooses the format: "frw" for feed video, "srw" for splash, anything
                    // else for full-screen or interstitial. Within each format, adn picks the
                    // network, and an unmatched adn goes to the tt adapter. The feed branch has no
                    // "smb" case, so smb falls to tt there.
                    if ("frw".equalsIgnoreCase(valid)) {
                        slot.setUnitId(unitId);
                        unionAdParams.slotId = message;
                        //信息流视频广告；未匹配的adn都走穿山甲
                        if ("gdt".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtAdLoader.loadFullScreenInfoFlowAd(slot, unionAdParams);
                        } else if ("ssp".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdManager.loadExpressFeedAdWf(slot, unionAdParams);
                        } else if ("ks".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdHelper.loadTemplateFeedAd(slot, unionAdParams);
                        } else {
                            // The default branches set no app id, so the slot keeps whatever app
                            // id it already had.
                            TtUnionAdapter.loadInfoFlowAd(slot, unionAdParams);
                        }
                    } else if ("srw".equalsIgnoreCase(valid)) {
                        BLogger.d("UAD_SPLASH_LOG", slot.getSlotId() + " splashBackup:" + adn + " unit:" + unitId + " extraInfo:" + message);
                        slot.setUnitId(unitId);
                        unionAdParams.slotId = message;
                        if ("gdt".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtAdLoader.loadFullScreenSplashAd(slot, unionAdParams);
                        } else if ("ssp".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdManager.loadSplashAdWf(slot, unionAdParams);
                        } else if ("ks".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdHelper.loadFullScreenSplashAd(slot, unionAdParams);
                        } else if ("smb".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                            SigmobAdapter.loadFullScreenSplashAd(slot, unionAdParams);
                        } else {
                            TtUnionAdapter.loadRenderSplashAd(slot, unionAdParams);
                        }
                    } else {
                        slot.setUnitId(unitId);
                        unionAdParams.slotId = message;
                        if ("gdt".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtAdLoader.loadFullScreenInterstitialAd(slot, unionAdParams);
                        } else if ("ssp".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdManager.loadFullScreenInterstitial(slot, unionAdParams);
                        } else if ("ks".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdHelper.loadFullScreenVideoAd3(slot, unionAdParams);
                        } else if ("smb".equals(adn)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                            SigmobAdapter.loadInterstitialAd(slot, unionAdParams);
                        } else {
                            TtUnionAdapter.loadFullScreenVideoAd2(slot, unionAdParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * 瀑布流还有未请求的层级时返回false；列表为空时计入失败数并等待屏障，
     * 全部失败后回调onError，返回true
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public boolean onError(int code, String msg) {
        // Returns true without counting anything or waiting on the barrier.
        if (slot == null || unionAdParams.fullScreenListener == null) {
            return true;
        }
        // With layers left, false is returned and nothing else happens.
        if (requestList == null || requestList.size() == 0) {
            // Without a barrier the empty list still returns true, but the listener is not
            // notified here.
            if (barrier != null) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                waitCount++;
                                unionAdParams.loadCount.incrementAndGet();
                                barrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount + " callbackCount=" + unionAdParams.loadCount.get());
                                if (unionAdParams.fullScreenListener != null) {
                                    synchronized (barrier) {
                                        // The barrier lock lets only one task reset the count and
                                        // report. Example: req_count 2 with both parties failed
                                        // gives loadCount 2. The first task resets it to 0 and
                                        // calls onError, and the second sees 0 and skips.
                                        if (unionAdParams.loadCount.get() >= slot.getReq_count()) {
                                            unionAdParams.loadCount.set(0);
                                            BLogger.e("UAD_LOG", slot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + code + " errorMsg=" + msg);
                                            unionAdParams.fullScreenListener.onError(code, msg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AdReporter.reportAdWfError(e.getMessage());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 计入失败数，并在线程池中等待屏障
     */
    void awaitBackupCheck() {
        // Does nothing without a barrier. Otherwise it counts one failure and waits on the
        // executor, never on the caller's thread.
        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount);
                            // loadCount is checked for null only here. Every other path increments
                            // it directly.
                            if (unionAdParams.loadCount != null) {
                                unionAdParams.loadCount.incrementAndGet();
                            }
                            barrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                AdReporter.reportAdWfError(e.getMessage());
            }
        }
    }

    /**
     * Left empty for full-screen ads. Layers are requested only through loadNext.
     */
    @Override
    public void loadSdk(String unit, String self) {

    }
}
