/*
 * Drives the serial backup tiers of a rewarded-video waterfall. Each loadNext takes the first tier
 * from backupList, writes its settings into the shared slot and sends the request to the matching
 * network loader. When a CyclicBarrier is shared, each outcome is counted in params.showCount (a
 * fill in onLoad or onClose) or params.loadCount (a failed or empty tier in loadNext, onError,
 * isExhausted or awaitBarrier). The outcome then waits on the barrier from an executor task, so
 * parallel requests settle together. Once the barrier trips, a waiting load stops if any fill was
 * counted. A fill reports onLoad when fills plus failures reach the slot's request count, and
 * onError forwards the error when failures reach that count.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 激励视频瀑布流备用请求
 */
public final class WaterfallRewardVideoBackup implements WaterfallCallback {
    UnionAdSlot slot;
    AdRequestConfig params;
    Handler mainHandler;
    /**
     * Holds the remaining tiers in order. loadNext consumes the head, so the size is the number of
     * untried tiers, and an empty list means the waterfall has nothing left.
     */
    List<AdSetting.Data.As.Wf.So> backupList;
    /**
     * Counts barrier arrivals for the log output only.
     */
    int waitCount;
    /**
     * Counts the tiers that loadNext has taken from backupList.
     */
    int retryCount = 0;
    /**
     * Shared with the other requests of the same load. loadNext, onError and awaitBarrier skip the
     * waiting step when it is null.
     */
    CyclicBarrier barrier;
    /**
     * Every barrier wait runs here, so a blocked wait occupies a pool thread rather than the
     * caller's thread.
     */
    private ExecutorService executor;//线程池

    public WaterfallRewardVideoBackup(UnionAdSlot slot, AdRequestConfig params, List<AdSetting.Data.As.Wf.So> backupList, CyclicBarrier barrier, ExecutorService executor) {
        try {
            this.slot = slot;
            this.params = params;
            mainHandler = new Handler(Looper.getMainLooper());
            this.barrier = barrier;
            this.executor = executor;
            if (this.executor == null) {
                // Creates a pool of two threads when none is passed in; each pending barrier wait
                // holds one of these threads.
                this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
            }
            this.backupList = backupList;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + this.hashCode() + "size=" + slot.getReq_count());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onLoad(final Object ad) {
        try {
            // The ad is cached under the slot id at once, before the barrier trips, so it is
            // stored even when this load is not the one reported.
            UnionAdCacheManager.cacheRewardVideo(slot.getSlotId(), (UnionRewardVideoAd) ad);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + params.showCount.get());
                        // The fill is counted before waiting, so every waiting loadNext sees
                        // showCount above zero after the barrier trips and stops.
                        params.showCount.incrementAndGet();
                        barrier.await();
                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + params.showCount.get() + " unionAdParams.errorAtomicInteger.get()=" + params.loadCount.get());
                        // Example: with req_count 3, one fill and two failures give 1 + 2 = 3, so
                        // onLoad fires. With fewer outcomes counted, it stays silent.
                        if (params.rewardListener != null && params.showCount.get() + params.loadCount.get() >= slot.getReq_count()) {
                            params.rewardListener.onLoad((UnionRewardVideoAd) ad);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdReporter.reportAdWfError(e.getMessage());
        }
    }

    @Override
    public final void loadNext(final String slotId) {
        // With no slot, listener or remaining tier, nothing is requested and no barrier arrival is
        // made.
        if (slot == null || params.rewardListener == null) {
            return;
        }
        if (backupList == null || backupList.size() == 0) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (null != barrier) {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + slot.getSlotId() + " awaitCount=" + waitCount);
                        // This tier's failure is counted before waiting; onLoad adds it to the
                        // fills when comparing against req_count.
                        params.loadCount.incrementAndGet();
                        barrier.await();
                        BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + params.showCount.get() + " unionAdParams.errorAtomicInteger.get()=" + params.loadCount.get());
                        // If any request counted a fill, the waterfall stops here instead of
                        // trying the next tier.
                        if (params.showCount.get() > 0) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String pri = "";
                String platform = "";
                String pi = "";
                // Locking on the shared barrier, or on this instance when there is none, keeps two
                // tasks from taking the same head tier. The size is checked again because another
                // task may have emptied the list after the check in loadNext.
                synchronized (barrier != null ? barrier : WaterfallRewardVideoBackup.this) {
                    if (backupList.size() > 0) {
                        // 取出第一层配置写入广告位，并从列表中移除该层
                        pri = backupList.get(0).getId();
                        platform = backupList.get(0).getSi();
                        pi = backupList.get(0).getPi();
                        String type = "UAD_WF_LOG";
                        String msg = "瀑布流串行请求列表长度： " + backupList.size() + " mAtomicInteger.get()=" + params.showCount.get();
                        // The log tag depends on the scene, checked in this order: a retry outside
                        // the other-ad scene, then bidding, then high, then other-ad.
                        if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                            type = "UAD_WF_RETRY_LOG";
                            msg = "瀑布流重试请求长度： " + backupList.size();
                        } else if (slot.isBidding()) {
                            type = "UAD_FOUR";
                            msg = "瀑布流04场景请求列表长度： " + backupList.size();
                        } else if (slot.isHigh()) {
                            type = "UAD_FIVE_RETRY";
                            msg = "瀑布流05场景请求列表长度： " + backupList.size();
                        } else if (slot.isOtherAD()) {
                            type = "UAD_THIRD";
                            msg = (slot.getRty_cn() > 0 ? "重试 " : "") + "06场景瀑布流请求列表长度： " + backupList.size();
                        }
                        BLogger.d(type, msg);
                        retryCount++;
                        BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + pri + " unitId:" + platform + " sort:" + backupList.get(0).getPos() + " obj:" + WaterfallRewardVideoBackup.this.hashCode());
                        slot.setAdCount(1);
                        slot.setWf_sort("" + backupList.get(0).getPos());
                        slot.setWf_switch("1");
                        slot.setValid_time(backupList.get(0).getVt());
                        slot.setCpm(backupList.get(0).getCpm());
                        slot.setPlacementId(pi);
                        // The tier's rpm is copied only for adx or ctest tiers, and only when it
                        // is neither empty nor "0". Otherwise the slot keeps its earlier rpm.
                        if (("adx".equalsIgnoreCase(pri) || "ctest".equalsIgnoreCase(pri)) &&
                                (!"0".equals(backupList.get(0).getRpm()) && !TextUtils.isEmpty(backupList.get(0).getRpm()))) {
                            slot.setRpm(backupList.get(0).getRpm());
                        }
                        backupList.remove(0);
                    } else {
                        // When the list was emptied in the meantime, this task still records a
                        // failed arrival at the barrier before giving up.
                        awaitBarrier();
                        return;
                    }
                }
                // Failures are reset once a new tier is actually sent, so later onError checks
                // count only failures that come after this tier.
                params.loadCount.set(0);
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // The tier's si value becomes the unit id for every network.
                slot.setUnitId(platform);
                // Tier ids are matched exactly here, unlike the case-insensitive rpm check. "tt"
                // and any unlisted id fall through to the tt adapter; for example, "ks" goes to
                // KsAdHelper while "KS" goes to tt.
                if (!"tt".equals(pri)) {
                    if ("gdt".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        // Only the gdt path records the slot id in params before loading.
                        params.slotId = slotId;
                        GdtAdLoader.loadRewardVideoAd(slot, params);
                        return;
                    }
                    if ("ssp".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspAdManager.loadRewardVideoAd(slot, params);
                        return;
                    }
                    if ("ks".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsAdHelper.loadRewardVideoAd4(slot, params);
                        return;
                    }
                    if ("op".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                        OppoRewardVideoAds.loadRewardVideo(slot, params);
                        return;
                    }
                    if ("adx".equals(pri) || "ctest".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                        // Unlike the other networks, adx and ctest receive the listener, this
                        // instance and the preload flag directly instead of params.
                        AdLoader.loadRewardVideoAd3(slot, pri, params.rewardListener, WaterfallRewardVideoBackup.this, params.isPreload);
                        return;
                    }
                    if ("noah".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahAdapter.loadRewardVideoAd(slot, params);
                        return;
                    }
                    if ("smb".equals(pri)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SigmobAdapter.loadRewardVideoAd(slot, params);
                        return;
                    }
                }
                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                TtUnionAdapter.loadRewardVideoAd2(slot, params);
            }
        });
    }

    @Override
    public final void setConfig(List<String> configPriList, UnionRewardVideoAd rewardVideoAd) {
    }

    @Override
    public final boolean isExhausted() {
        // Without a slot or listener, the waterfall counts as finished but makes no barrier
        // arrival.
        if (slot == null || params.rewardListener == null) {
            return true;
        }
        if (backupList == null || backupList.size() == 0) {
            // An empty list records one failed arrival at the barrier before reporting the end.
            awaitBarrier();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onError(final int errorCode, final String errorMsg) {
        if (slot == null || params.rewardListener == null) {
            return true;
        }
        // Only an error from the last tier is handled here. With tiers left, the method returns
        // false and counts nothing.
        if (backupList == null || backupList.size() == 0) {
            if (null != barrier) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                waitCount++;
                                params.loadCount.incrementAndGet();
                                barrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount + " callbackCount=" + params.loadCount.get());
                                if (null != params.rewardListener) {
                                    // Checking and resetting under the barrier lock lets only the
                                    // first waiter that sees failures reach req_count fire
                                    // onError. For example, with req_count 2 and two failures, the
                                    // first waiter sees 2, resets to 0 and reports, and the second
                                    // sees 0.
                                    synchronized (barrier) {
                                        if (params.loadCount.get() >= slot.getReq_count()) {
                                            params.loadCount.set(0);
                                            BLogger.e("UAD_LOG", slot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + errorMsg);
                                            params.rewardListener.onError(errorCode, errorMsg);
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
            // Returns true even when no barrier is set; in that case the error is not forwarded
            // here.
            return true;
        }
        return false;
    }

    @Override
    public final void onClose() {
        try {
            // Closing counts as a fill immediately, before the task waits, so tasks blocked in
            // loadNext stop instead of loading another tier.
            params.showCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + params.showCount.get());
                        barrier.await();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdReporter.reportAdWfError(e.getMessage());
        }
    }

    @Override
    public final void loadFallback(String slotId) {
        // Both entry points ignore the platform and continue with the next tier in backupList.
        loadNext(slotId);
    }

    @Override
    public final void loadSdk(String platform, String slotId) {
        loadNext(slotId);
    }

    /**
     * Records a failed arrival for a backup with nothing left to load, so the barrier can still
     * trip with this party counted.
     */
    final void awaitBarrier() {
        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount);
                            // loadCount is checked for null here only; the other paths increment
                            // it directly.
                            if (!(null == params.loadCount)) {
                                params.loadCount.incrementAndGet();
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
}
