/*
 * Serves a draw-video ad slot from an ordered list of waterfall entries, one entry per call.
 * loadNext takes the head entry and copies its position, valid time and cpm onto the shared slot.
 * It then removes that entry and, on the main thread, starts the loader that matches the entry's
 * id, passing this object so the loader can ask for the next entry. loadSdk instead chooses a
 * loader from a "__sdk__" tag and passes no callback. isExhausted turns true once the list is
 * empty or a required field is null; the list given to the constructor is consumed in place.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

/**
 * draw广告补余流程
 */
public final class DrawWaterfall implements WaterfallCallback {
    /**
     * Remaining waterfall entries, head first; each loadNext removes one, so the size is the
     * number of fallbacks still available.
     */
    private List<AdSetting.Data.As.Wf.So> sdkList;
    UnionAdSlot adSlot;
    UnionDrawVideoAd.UnionDrawVideoAdListener drawListener;
    /**
     * Set to true in the constructor and never changed, so every loader started from loadNext
     * receives true.
     */
    boolean loaded;
    private Handler mainHandler;

    public DrawWaterfall(UnionAdSlot uas, List<AdSetting.Data.As.Wf.So> waterfallList, UnionDrawVideoAd.UnionDrawVideoAdListener splashListener) {
        adSlot = uas;
        drawListener = splashListener;
        sdkList = waterfallList;
        this.loaded = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoad(Object object) {
    }

    @Override
    public void loadNext(final String sdk) {
        // Any null field or an empty list makes the call a no-op, the same condition under which
        // isExhausted returns true.
        if (adSlot != null && drawListener != null && sdkList != null && sdkList.size() != 0) {

            BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + sdkList.size());
            // Head values are read before the removal below and held in finals so the posted
            // Runnable still sees them.
            final String id = sdkList.get(0).getId();
            final String unitId = sdkList.get(0).getSi();
            BLogger.d("UAD_LOG", "瀑布流draw广告位 " + unitId + " 用 " + id + " 补余");
            // Position is turned into a string, e.g. pos 3 becomes "3"; the switch is set to "1"
            // on every waterfall request.
            adSlot.setWf_sort(sdkList.get(0).getPos() + "");
            adSlot.setWf_switch("1");
            adSlot.setValid_time(sdkList.get(0).getVt());
            adSlot.setCpm(sdkList.get(0).getCpm());
            // The entry is removed before the load starts, so a loader that fails and calls
            // loadNext again gets the following entry rather than the same one.
            sdkList.remove(0);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Loaders start on the main thread; the unit id is applied inside the Runnable, just
            // before dispatch.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adSlot.setUnitId(unitId);
                    // An id other than gdt, tt, ks or adx matches no branch, so nothing loads for
                    // that entry and no next entry is tried from here.
                    if ("gdt".equals(id)) {
                        GdtAdLoader.loadDrawVideoAd(adSlot, DrawWaterfall.this, drawListener, sdk, loaded);
                    } else if ("tt".equals(id)) {
                        TtUnionAdapter.loadDrawVideoAd(adSlot, DrawWaterfall.this, drawListener, sdk, loaded);
                    } else if ("ks".equals(id)) {
                        // Unlike gdt and tt, ks receives an empty string instead of the sdk
                        // argument.
                        KsAdHelper.loadDrawVideoAd(adSlot, DrawWaterfall.this, drawListener, "", loaded);
                    } else if ("adx".equals(id)) {
                        AdLoader.loadDrawVideoAds(adSlot, drawListener, DrawWaterfall.this);
                    }
                }
            });
        }
    }

    @Override
    public void loadSdk(String sdk, String appId) {
        if (adSlot != null && drawListener != null) {
            BLogger.d("UAD_LOG", "draw广告位 " + adSlot.getSlotId() + " 用 " + sdk + " 补余");
            // Only "__sdk__gdt" and "__sdk__ks" are matched; any other tag loads from tt. Only gdt
            // also sets the app id, and only tt receives the appId argument.
            if ("__sdk__gdt".equals(sdk)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                // A null callback means this loader has no waterfall to fall back to.
                GdtAdLoader.loadDrawVideoAd(adSlot, null, drawListener, "", true);
            } else if("__sdk__ks".equals(sdk)){
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
                KsAdHelper.loadDrawVideoAd(adSlot, null, drawListener, "", true);
            }else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtUnionAdapter.loadDrawVideoAd(adSlot, null, drawListener, appId, true);
            }
        }
    }

    @Override
    public void setConfig(List<String> sdkList, UnionRewardVideoAd unionRewardVideoAd) {
        //激励视频需要处理，信息流不需要
    }

    @Override
    public boolean isExhausted() {
        if (adSlot == null || drawListener == null || sdkList == null || sdkList.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Always false, so errors are not reported to the listener from here.
     */
    @Override
    public boolean onError(int code, String msg) {
        return false;
    }

    @Override
    public void onClose() {
        // 这三个函数不需要做特殊处理
    }

    @Override
    public void loadFallback(String appId) {

    }
}
