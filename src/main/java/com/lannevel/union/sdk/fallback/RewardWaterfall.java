/*
 * Drives reward-video fallback from a queue of "__sdk__" tags, plus the "priority_ad" tag. The
 * queue is first taken from the backup list for the given network name; setConfig replaces it,
 * filters out unsupported SDKs and stores a cached ad. loadNext and loadFallback each take the
 * head tag, and loadNext also skips a tag that names the network that just failed. loadAd records
 * the failed sdk on the shared AdRequestConfig, turns off preload and dispatches on the main
 * thread. onLoad forwards ads to the holder's listener, and onError reports an error only when no
 * fallback remains.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

/**
 * 激励视频补余
 */
public final class RewardWaterfall implements WaterfallCallback {
    UnionAdSlot adSlot;
    /**
     * Shared request state; its rewardListener receives results, and loadAd overwrites its slotId
     * and isPreload on each fallback.
     */
    AdRequestConfig holder;
    private int loadCount = 0;
    /**
     * 激励视频补余列表，按顺序取用
     */
    private List<String> sdkQueue;
    /**
     * Ad supplied through setConfig; served directly when the "priority_ad" tag comes up.
     */
    UnionRewardVideoAd rewardAd;//广告自售的缓存
    private Handler mainHandler;

    public RewardWaterfall(UnionAdSlot uas, AdRequestConfig holder, String adnName) {
        RewardWaterfall.this.holder = holder;
        RewardWaterfall.this.adSlot = uas;
        // The initial queue depends on the network name; setConfig may later replace its contents.
        sdkQueue = AdTool.getAdTool().getAdxManager().getBackupSdkList(adnName);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoad(Object object) {
        // The cast assumes the loaded object is a UnionRewardVideoAd.
        if (holder != null && holder.rewardListener != null) {
            holder.rewardListener.onLoad((UnionRewardVideoAd) object);
        }
    }

    @Override
    public void loadNext(String sdk) {
        if (adSlot == null || holder.rewardListener == null || sdkQueue == null || sdkQueue.size() == 0) {
            return;
        }
        new StringBuilder("config补余列表长度： ").append(sdkQueue.size());
        String newSdk = sdkQueue.get(0);
        // Removal happens before loading, so repeated calls walk the queue front to back.
        sdkQueue.remove(0);
        //下一个与刚失败的广告源相同时跳过
        if(("__sdk__gdt".equalsIgnoreCase(newSdk) && "gdt".equals(sdk) && sdkQueue.size() > 0)||
                ("__sdk__tt".equalsIgnoreCase(newSdk) && "tt".equals(sdk) && sdkQueue.size() > 0)){
            newSdk = sdkQueue.get(0);
            sdkQueue.remove(0);
        }
        loadCount++;
        new StringBuilder("激励视频广告位 ").append(adSlot.getSlotId()).append(" 用 ").append(newSdk).append(" 补余");
        adSlot.setAdCount(1);
        loadAd(newSdk, sdk);
    }

    @Override
    public void loadSdk(String sdk, String appId) {
        //激励视频未使用，信息流使用
    }

    private void loadAd(final String newSdk, final String sdk) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The failed sdk name, not a slot id, is stored in holder.slotId before dispatch.
        holder.slotId = sdk;
        holder.isPreload = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // gdt is the only branch that also sets the slot type from the ADX manager for
                // this slot.
                if ("__sdk__gdt".equals(newSdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt", "rw"));
                    adSlot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(adSlot.getSlotId(), "gdt"));
                    GdtAdLoader.loadRewardVideoAd(adSlot, holder);
                } else if("__sdk__ks".equals(newSdk)){
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks", "rw"));
                    KsAdHelper.loadRewardVideoAd4(adSlot,holder);
                }else if("__sdk__op".equals(newSdk)){
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "op", "rw"));
                    OppoRewardVideoAds.loadRewardVideo(adSlot,holder);
                }else if("__sdk__ssp".equals(newSdk)){
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp", "rw"));
                    SspAdManager.loadRewardVideoAd(adSlot, holder);
                }else if ("priority_ad".equalsIgnoreCase(newSdk)) {
                    // With a cached ad the listener gets it at once with no network request;
                    // otherwise ADX is asked, with this object as the callback.
                    if (rewardAd != null) {
                        holder.rewardListener.onLoad(rewardAd);
                    } else {
                        AdLoader.loadRewardVideoAd3(adSlot, "adx", holder.rewardListener,RewardWaterfall.this, false);
                    }
                } else {
                    // 其余情况（含 __sdk__tt）走 tt
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt", "rw"));
                    TtUnionAdapter.loadRewardVideoAd2(adSlot, holder);
                }
            }
        });
    }

    @Override
    public void setConfig(List<String> sdkList, UnionRewardVideoAd unionRewardVideoAd) {
        // With no queue yet the given list is adopted as-is. Otherwise its contents are copied
        // into the existing list, so other holders of that list see the change.
        if (sdkQueue == null) {
            sdkQueue = sdkList;
        } else {
            sdkQueue.clear();
            sdkQueue.addAll(sdkList);
        }
        List<String> notSupportSdkList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        if (notSupportSdkList != null && notSupportSdkList.size() > 0) {
            if (sdkQueue != null && sdkQueue.size() > 0) {
                //过滤不支持的sdk
                sdkQueue.removeAll(notSupportSdkList);
                new StringBuilder("自售补余列表长度： ").append(sdkQueue.size());
            }
        }
        rewardAd = unionRewardVideoAd;
    }

    @Override
    public boolean isExhausted() {
        if (adSlot == null || holder.rewardListener == null || sdkQueue == null || sdkQueue.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(int code, String msg) {
        // When nothing can follow, the error is passed to the listener and true is returned. False
        // leaves the error unreported here so another fallback can be tried.
        if (adSlot == null || holder.rewardListener == null || sdkQueue == null ||sdkQueue.size() == 0) {
            if (holder.rewardListener != null) {
                holder.rewardListener.onError(code, msg);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        // 这三个函数不需要做特殊处理
    }

    /**
     * Same as loadNext but without skipping a tag that matches the failed network.
     */
    @Override
    public void loadFallback(String sdk) {
        if (adSlot == null || holder.rewardListener == null || sdkQueue == null || sdkQueue.size() == 0) {
            return;
        }
        String newSdk = sdkQueue.get(0);
        sdkQueue.remove(0);
        loadCount++;
        new StringBuilder("激励视频广告位 ").append(adSlot.getSlotId()).append(" 用 ").append(newSdk).append(" 补余");
        adSlot.setAdCount(1);
        loadAd(newSdk, sdk);
    }
}
