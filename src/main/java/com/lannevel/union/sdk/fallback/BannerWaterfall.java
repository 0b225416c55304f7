/*
 * Runs a banner ad waterfall that works through a shared Vector of layer entries. Each loadNext
 * call checks that a slot, listener and non-empty list exist. It then submits a task to the
 * executor that ExecutorServiceFactory returns for the slot id. The task takes the head entry,
 * copies its sort position, valid time and cpm onto the slot, removes it, and starts the GDT or TT
 * banner loader with this object as the callback. isExhausted reports true once the list is empty
 * or a required field is null. loadSdk is a separate direct fill path that passes no waterfall
 * callback.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.Vector;

public final class BannerWaterfall implements WaterfallCallback{

    /**
     * Shared with the loaders on every layer, so values written here carry over from one layer to
     * the next.
     */
    UnionAdSlot slot;
    UnionBannerAd.UnionBannerAdListener listener;
    /**
     * Set true in the constructor and passed unchanged to whichever banner loader is chosen.
     */
    boolean enabled;
    /**
     * Ordered list of remaining layers; the head is consumed on each loadNext call.
     */
    Vector<AdSetting.Data.As.Wf.So> waterfall;
    private Handler mainHandler;

    public BannerWaterfall(UnionAdSlot slot, Vector<AdSetting.Data.As.Wf.So> waterfall, UnionBannerAd.UnionBannerAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.waterfall = waterfall;
        this.enabled = true;

        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void loadNext(final String from) {
        // Silent no-op when nothing is left, so callers should check isExhausted before relying on
        // a load starting.
        if (slot == null || listener == null || waterfall == null || waterfall.size() == 0) {
            return;
        }

        // Layer selection and the loader call run off the caller's thread, on the executor
        // obtained for this slot id.
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {
                int size = waterfall.size();
                BLogger.d("UAD_BANNER_LOG",(slot.getRty_cn() > 0 ? "重试 " : "") +"banner场景瀑布流请求列表长度： " + size);

                // The head is read in full before remove(0), so the next call sees the following
                // layer. For example, [gdt pos 1, tt pos 2] loads gdt and leaves [tt]; the next
                // call loads tt and leaves the list empty.
                String next = waterfall.get(0).getId();
                String unitId = waterfall.get(0).getSi();
                BLogger.d("UAD_BANNER_LOG",Thread.currentThread().getName() +" banner场景瀑布流广告位 "+slot.getSlotId()+" 下一层：" + next + " unitId:" + unitId + " sort:" + waterfall.get(0).getPos() + " obj:" + BannerWaterfall.this.hashCode());
                slot.setAdCount(1);
                slot.setWf_sort(waterfall.get(0).getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(waterfall.get(0).getVt());
                slot.setCpm(waterfall.get(0).getCpm());
                waterfall.remove(0);

                slot.setUnitId(unitId);
                // An id that is neither "gdt" nor "tt" is still removed from the list, but no load
                // is started for it.
                if ("gdt".equals(next)) {
                    GdtAdLoader.loadBannerAd(slot, listener, BannerWaterfall.this, from, enabled);
                    return;
                }
                if ("tt".equals(next)) {
                    TtUnionAdapter.loadBannerAd(slot, listener, BannerWaterfall.this, from, enabled);
                }
            }
        });
    }

    @Override
    public void loadSdk(String next, String unitId) {

        if (slot == null || listener == null) {
            return;
        }

        BLogger.d("UAD_BANNER_LOG","banner广告位 " + slot.getSlotId() + " 用 " + next + " 补余");

        // Unlike loadNext, this path reads the unit id from the adx manager for the slot and
        // network, not from a waterfall entry.
        slot.setAdCount(1);
        // Only the exact value "__sdk__gdt" selects GDT. The GDT call gets null as the callback
        // and an empty source, while every other value goes to TT with unitId forwarded.
        if ("__sdk__gdt".equals(next)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId(
                    "gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt"));
            GdtAdLoader.loadBannerAd(slot, listener, null, "",true);
        }else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt"));
            TtUnionAdapter.loadBannerAd(slot, listener, null, unitId,true);
        }

    }

    @Override
    public void setConfig(List<String> parts, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public boolean onError(int error, String message) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        // Uses the same guard as loadNext, so true here means loadNext would return without doing
        // anything.
        if (slot == null || listener == null || waterfall == null || waterfall.size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public void loadFallback(String fallback) {

    }

    @Override
    public void onClose() {

    }


}
