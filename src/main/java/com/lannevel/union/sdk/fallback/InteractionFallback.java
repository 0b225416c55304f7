/*
 * Loads interstitial ads serially along a waterfall list, one entry per loadNext call. On a pool
 * thread, loadNext copies the head entry's settings into the shared slot and removes it. It then
 * posts to the main thread to call the loader named by the entry's id, passing this object back as
 * the callback. isExhausted reports true once the list is empty or the slot or listener is
 * missing. loadSdk is a separate path keyed by "__sdk__" names: it looks up the unit id from the
 * ADX manager and gives the loader a null callback, so those loads do not chain further.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 插屏广告瀑布流处理回调
 */
public final class InteractionFallback implements WaterfallCallback {

    UnionAdSlot slot;
    UnionInteractionAd.UnionInteractionAdListener listener;
    Handler mainHandler;

    /**
     * Consumed from the front, one entry per loadNext; the caller's list object is shrunk in
     * place.
     */
    List<AdSetting.Data.As.Wf.So> sdkList;
    /**
     * Set true in the constructor and handed to every loader that this class starts.
     */
    boolean preload;

    public InteractionFallback(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> sdkLists, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.sdkList = sdkLists;
        this.preload = true;
        // Bound to the main looper so that loader calls run on the main thread even though
        // loadNext does its list work on a pool thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void loadNext(final String adn) {
        // 明确下一次需加载的SDK List判空
        if (slot != null && listener != null && (sdkList != null) && (sdkList.size() != 0)) {

            BLogger.d("UAD_LOG", "插屏瀑布流串行请求列表长度： " + sdkList.size());
            ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
                @Override
                public void run() {
                    // The head's id and unit id are captured in finals before removal, because the
                    // posted Runnable runs after the list has changed.
                    final String id = sdkList.get(0).getId();
                    final String si = sdkList.get(0).getSi();
                    BLogger.d("UAD_LOG", "瀑布流插屏广告位 " + si + " 用 " + id + " 补余");

                    // Overwrites the shared slot with the entry's values; pos becomes a String by
                    // concatenation, and wf_switch is fixed to "1".
                    slot.setAdCount(1);
                    slot.setWf_sort(sdkList.get(0).getPos() + "");
                    slot.setWf_switch("1");
                    slot.setValid_time(sdkList.get(0).getVt());
                    slot.setSlotType(sdkList.get(0).getSt());
                    slot.setCpm(sdkList.get(0).getCpm());

                    // Removed before the load is posted. Example: a three-entry list has two left
                    // when the first load starts, so isExhausted already reflects the remaining
                    // entries.
                    sdkList.remove(0);

                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The unit id comes straight from the list entry, unlike loadSdk,
                            // which asks the ADX manager.
                            slot.setUnitId(si);
                            if ("gdt".equals(id)) {

                                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                                // gdt and ssp loaders receive the failed adn, while the tt and ks
                                // branches below pass "".
                                GdtAdLoader.loadInterstitialAd(slot, listener, InteractionFallback.this, adn, InteractionFallback.this.preload);

                            } else if ("ssp".equals(id)) {

                                slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                                SspAdManager.loadInteractionAd(slot, listener, InteractionFallback.this, adn, InteractionFallback.this.preload);

                            } else if ("tt".equals(id)) {

                                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                                TtUnionAdapter.loadInteractionAd(slot, listener, InteractionFallback.this, "", InteractionFallback.this.preload);

                            } else if ("ks".equals(id)) {
                                slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                                // An id matching none of the four branches loads nothing, although
                                // its entry has already been removed.
                                KsAdHelper.loadInteractionAd(slot, listener, InteractionFallback.this, "", InteractionFallback.this.preload);

                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void loadSdk(String sdk, String adn) {
        // Direct load by "__sdk__" key, which does not touch sdkList.
        if (slot != null && listener != null) {
            BLogger.d("UAD_LOG", "插屏广告位 " + slot.getSlotId() + " 用 " + sdk + " 补余");
            slot.setAdCount(1);
            if ("__sdk__gdt".equals(sdk)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                // The null callback means this load reports only to listener, not back into the
                // waterfall.
                GdtAdLoader.loadInterstitialAd(slot, listener, null, "", true);
            } else if ("__sdk__ks".equals(sdk)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsAdHelper.loadInteractionAd(slot, listener, null, "", true);
            } else if ("__sdk__ssp".equals(sdk)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
                SspAdManager.loadInteractionAd(slot, listener, null, "", true);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                // Uses the preload field, which the constructor sets true, matching the literal
                // true in the other branches.
                TtUnionAdapter.loadInteractionAd(slot, listener, null, "", this.preload);
            }

        }
    }

    @Override
    public final void onLoad(Object obj) {
    }

    @Override
    public final boolean onError(int code, String msg) {
        return false;
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final boolean isExhausted() {
        // Example: after loadNext has taken the last entry, size is 0, so this returns true.
        return slot == null || listener == null || sdkList == null || sdkList.size() == 0;
    }

    @Override
    public void loadFallback(String adn) {

    }

    @Override
    public void setConfig(List<String> waterfallSdkLists, UnionRewardVideoAd unionRewardVideoAd) {

    }
}
