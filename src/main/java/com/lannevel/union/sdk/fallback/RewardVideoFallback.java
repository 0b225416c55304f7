/*
 * Runs a backup chain of full-screen video loads from a list that the ADX manager returns for the
 * given place. loadNext and loadFallback each take the list's head. loadNext also skips an entry
 * that repeats the failed gdt or tt source. Both post loadSdkOnMain to the main thread, which sets
 * the slot's "fs" unit id and calls the matching loader with the shared AdRequestConfig. onLoad
 * forwards results to the config's fullScreenListener. onError stays silent while entries remain
 * and reports to that listener once the list is empty.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

/**
 * 激励视频广告瀑布流处理回调
 */
public final class RewardVideoFallback implements WaterfallCallback {

    UnionAdSlot slot;
    /**
     * Carries fullScreenListener, which receives results, and slotId, which loadNext overwrites
     * with the failed adn.
     */
    AdRequestConfig callback;
    private List<String> sdkList;
    private Handler mainHandler;
    /**
     * Incremented once for each load that loadNext or loadFallback dispatches.
     */
    private int loadCount = 0;

    public RewardVideoFallback(UnionAdSlot slot, AdRequestConfig callback, String place) {
        this.slot = slot;
        this.callback = callback;
        // Fetched once per instance and consumed head-first in place.
        this.sdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(place);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void loadNext(final String adn) {
        if (callback != null && slot != null && callback.fullScreenListener != null) {
            // 明确下一次需加载的SDK List判空
            if ((sdkList != null) && (sdkList.size() != 0)) {

                new StringBuilder().append("config补余列表长度： ").append(sdkList.size());

                String sdk = sdkList.get(0);
                sdkList.remove(0);

                // 如果匹配当前SDK 则再取下一个
                if (("__sdk__gdt".equalsIgnoreCase(sdk) && "gdt".equals(adn) && sdkList.size() > 0) ||
                        ("__sdk__tt".equalsIgnoreCase(sdk) && "tt".equals(adn) && sdkList.size() > 0)) {

                    sdk = sdkList.get(0);
                    sdkList.remove(0);

                }
                loadCount++;
                new StringBuilder().append("激励视频广告位 ").append(slot.getSlotId()).append(" 用 ").append(sdk).append(" 补余");
                slot.setAdCount(1);
                // Records the failed source on the shared config before the next load starts.
                callback.slotId = adn;
                final String finalSdk = sdk;
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // Defers the loader call to the main thread; the list has already been updated on
                // the calling thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSdkOnMain(finalSdk);
                    }
                });

            }
        }
    }

    @Override
    public final void loadSdk(String sdk, String adn) {
    }


    /**
     * Only gdt and ks also set an app id. "__sdk__tt" and unknown keys both load through tt, and
     * every unit id lookup uses the "fs" variant.
     */
    private void loadSdkOnMain(String sdk) {
        if ("__sdk__tt".equals(sdk)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
            TtUnionAdapter.loadFullScreenVideoAd2(this.slot, this.callback);

        } else if ("__sdk__gdt".equals(sdk)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
            GdtAdLoader.loadFullScreenInterstitialAd(this.slot, this.callback);

        } else if ("__sdk__ssp".equals(sdk)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
            SspAdManager.loadFullScreenInterstitial(slot, this.callback);

        } else if ("__sdk__ks".equals(sdk)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
            KsAdHelper.loadFullScreenVideoAd3(this.slot, this.callback);

        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
            TtUnionAdapter.loadFullScreenVideoAd2(this.slot, this.callback);
        }
    }

    @Override
    public final void onLoad(Object obj) {
        if (this.callback != null && this.callback.fullScreenListener != null) {
            // obj must be a UnionFullScreenVideoAd, or the cast throws.
            this.callback.fullScreenListener.onLoad((UnionFullScreenVideoAd) obj);
        }
    }

    @Override
    public final boolean onError(int code, String msg) {
        // Example: with one entry left, this returns false and the listener hears nothing; with
        // none left, the listener gets the error and true is returned.
        if (slot != null && callback.fullScreenListener != null && (sdkList != null) && (sdkList.size() != 0)) {
            return false;
        }
        if (callback.fullScreenListener != null) {
            callback.fullScreenListener.onError(code, msg);
        }

        return true;
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final boolean isExhausted() {
        // Mirrors the condition in onError, so the chain counts as exhausted exactly when errors
        // start reaching the listener.
        return slot == null || callback.fullScreenListener == null || sdkList == null || sdkList.size() == 0;
    }

    @Override
    public void loadFallback(String adn) {
        // 明确下一次需加载的SDK List判空
        if (slot != null && callback.fullScreenListener != null && (sdkList != null) && (sdkList.size() != 0)) {

            String sdk = sdkList.get(0);
            sdkList.remove(0);

            loadCount++;
            new StringBuilder().append("激励视频广告位 ").append(slot.getSlotId()).append(" 用 ").append(sdk).append(" 补余");
            slot.setAdCount(1);
            final String finalSdk = sdk;
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadSdkOnMain(finalSdk);
                }
            });
        }
    }

    @Override
    public void setConfig(List<String> waterfallSdkLists, UnionRewardVideoAd unionRewardVideoAd) {

    }


}
