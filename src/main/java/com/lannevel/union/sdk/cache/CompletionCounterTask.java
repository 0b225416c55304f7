/*
 * Counts finished waterfall tasks for one slot. Each run increments completedCount and logs
 * progress, and the run that makes it equal totalCount logs that the whole waterfall is done. Runs
 * past totalCount keep counting but log nothing further.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

/**
 * 瀑布流任务完成计数
 */
final class CompletionCounterTask implements Runnable {
    final UnionAdCacheManager biddingCache;
    final UnionAdSlot slot;
    final int totalCount;
    int completedCount;

    CompletionCounterTask(UnionAdCacheManager biddingCache, UnionAdSlot slot, int totalCount) {
        this.biddingCache = biddingCache;
        this.slot = slot;
        this.totalCount = totalCount;
        this.completedCount = 0;
    }

    @Override
    public void run() {
        completedCount++;
        BLogger.e("UAD_WF_LOG", Thread.currentThread().getName() + " " + slot.getSlotId() + " 完成" + completedCount + "次任务 " + "总任务：" + totalCount);
        if (completedCount == totalCount) {
            BLogger.d("UAD_WF_LOG", "整套瀑布流执行完毕");
        }
    }
}
