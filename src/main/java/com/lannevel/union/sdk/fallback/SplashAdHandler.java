/*
 * Runs a splash-ad waterfall for one slot. loadNext takes the first source off the list, writes
 * its position, valid time and cpm onto the shared UnionAdSlot, and posts a SplashLoadTask to the
 * main looper. That task sends the request to the matching network with this handler as the
 * callback. loadSdk asks gdt, ks or tt directly without using the list, and loadAdx asks the
 * exchange. isExhausted reports whether any sources are left, and the adx error path uses it to
 * choose between the next source and the listener's error.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.SplashAdWrapper;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

public final class SplashAdHandler implements WaterfallCallback {
    /**
     * Mutated at every waterfall step; each request reads the values written just before it.
     */
    UnionAdSlot adSlot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Consumed from the front. Because it is stored as given, the removals also shrink the
     * caller's list.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Set true in the constructor and never changed here; it is handed to every loader.
     */
    boolean enabled;
    /**
     * Passed to the gdt, tt, noah, ssp and sigmob loaders; the ks loaders take no timeout.
     */
    long timeoutMs;
    private Handler mainHandler;

    public SplashAdHandler(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener unionSplashAdListener, long timeout) {
        this.adSlot = adSlot;
        this.listener = unionSplashAdListener;
        this.adList = adList;
        this.enabled = true;
        this.timeoutMs = timeout;
        // Bound to the main looper, so every posted SplashLoadTask runs on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onLoad(Object obj) {
    }

    @Override
    public final void loadNext(String waterfallId) {
        // If any of these is null or the list is empty, nothing happens and no callback reports
        // it.
        if (this.adSlot != null && this.listener != null && this.adList != null && this.adList.size() != 0) {
            BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + this.adList.size());
            // For example, with the list [gdt at pos 1, tt at pos 2], the first call requests gdt
            // with wf_sort "1" and leaves [tt].
            String sourceId = this.adList.get(0).getId();
            String unitId = this.adList.get(0).getSi();
            BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + this.adSlot.getSlotId() + " 用 " + sourceId + " 补余 unitId=" + unitId);

            // 取出列表首个源，在主线程发起请求
            this.adSlot.setAdCount(1);
            this.adSlot.setWf_sort("" + this.adList.get(0).getPos());
            this.adSlot.setWf_switch("1");
            this.adSlot.setValid_time(this.adList.get(0).getVt());
            this.adSlot.setCpm(this.adList.get(0).getCpm());
            // Removed before the task is posted, so isExhausted already reflects the remaining
            // sources when this request answers.
            this.adList.remove(0);

            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            // The source id becomes the task's adnName and the waterfall id becomes its
            // requestKey.
            this.mainHandler.post(new SplashLoadTask(this, unitId, sourceId, waterfallId));
        }
    }

    @Override
    public final void loadSdk(final String adnName, String waterfallId) {
        if (this.adSlot == null || this.listener == null) {
            return;
        }

        BLogger.d("UAD_LOG", "开屏广告位 " + this.adSlot.getSlotId() + " 用 " + adnName + " 补余");
        this.adSlot.setAdCount(1);
        // These names carry a "__sdk__" prefix, unlike the plain source ids that SplashLoadTask
        // matches. Any other name falls through to tt, and only gdt sets an app id here.
        if ("__sdk__gdt".equals(adnName)) {
            this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "gdt"));
            // Passes null where SplashLoadTask passes this handler as the callback.
            GdtAdLoader.loadSplashAd(this.adSlot, this.listener, null, waterfallId, this.timeoutMs, this.enabled);
        } else if ("__sdk__ks".equals(adnName)) {
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "ks"));
            KsAdHelper.loadSplashAd(this.adSlot, this.listener, null, waterfallId, this.enabled);
        } else {
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.adSlot.getSlotId(), "tt"));
            TtUnionAdapter.loadSplashAd(this.adSlot, this.listener, null, waterfallId, this.timeoutMs, this.enabled);
        }
    }

    /**
     * An exchange (adx) layer: each splash bid reaches the listener wrapped. An error or no bid goes
     * on to the next layer, or to the listener when none is left.
     */
    final void loadAdx() {
        // Copies only the slot id, app info, web info and plugin flag into the exchange's slot.
        LiquidAdSlot slot = new LiquidAdSlot.Builder().setSlotId(this.adSlot.getSlotId()).setAppInfo(this.adSlot.getAppInfo())
                .setWebInfo(this.adSlot.getWebInfo()).setPlugin(this.adSlot.isPlugin()).build();
        AdTool.getAdTool().getAdxManager().loadSplashAd(slot, new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Continues with the next source while one remains; otherwise the error reaches
                // the app's listener.
                if (!isExhausted()) {
                    loadNext("adx");
                } else {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(List<LiquidSplashAd> ads) {
                // An empty result is sent through the error path above, and the loop then runs
                // zero times.
                if (ads.isEmpty()) {
                    onError(-1, "请求Liquid开屏广告无返回数据");
                }
                for (LiquidSplashAd ad : ads) {
                    // Cpm, wf_sort and valid time are read from adSlot when the bids arrive, which
                    // gives the values last written by loadNext.
                    AdInfo2 adInfo = new AdInfo2(adSlot.getSlotId(), adSlot.getUnitId());
                    adInfo.source = "adx";
                    adInfo.cpm = adSlot.getCpm();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    listener.onLoad(new SplashAdWrapper(ad, adInfo));
                }
            }
        });
    }

    @Override
    public final void loadFallback(String waterfallId) {
    }

    @Override
    public final void setConfig(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {
    }

    @Override
    public final boolean isExhausted() {
        // Empty list gives true, and so does a null slot or listener, matching the guard in
        // loadNext.
        if (this.adSlot != null && this.listener != null && this.adList != null && this.adList.size() != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onError(int i, String str) {
        // Returns false and takes no action.
        return false;
    }

    @Override
    public final void onClose() {
    }
}
