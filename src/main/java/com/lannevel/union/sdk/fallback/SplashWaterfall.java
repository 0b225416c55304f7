/*
 * Gives a splash slot one fallback between two networks. loadNext switches to gdt after a tt
 * failure and to tt after anything else. It then marks the waterfall as used, so isExhausted is
 * true from then on and no further fallback follows. loadSdk sets the unit id from the ADX manager
 * and starts the chosen loader with the stored timeout and no callback.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

/**
 * 开屏瀑布流处理
 */
public final class SplashWaterfall implements WaterfallCallback {
    private UnionAdSlot adSlot;
    private UnionSplashAd.UnionSplashAdListener splashListener;
    /**
     * Fetch delay from the constructor, passed unchanged to both splash loaders.
     */
    private long timeout;
    /**
     * False until the first loadNext; it then makes isExhausted true, limiting splash to one
     * fallback.
     */
    private boolean loaded;

    public SplashWaterfall(UnionAdSlot uas, UnionSplashAd.UnionSplashAdListener adListener, long fetchDelay) {
        adSlot = uas;
        splashListener = adListener;
        timeout = fetchDelay;
    }

    @Override
    public void onLoad(Object object) {
    }

    @Override
    public void loadNext(String sdk) {
        loaded = true;
        String newSdk;
        // Comparison ignores case, so "TT" also leads to gdt; "gdt" or any other value leads to
        // tt.
        if("tt".equalsIgnoreCase(sdk)){
            newSdk = "__sdk__gdt";
        }else{
            newSdk = "__sdk__tt";
        }
        // The failed sdk name is passed in the appId position and reaches the loader as its appId
        // argument.
        loadSdk(newSdk, sdk);
    }

    @Override
    public void loadSdk(String sdk, String appId) {
        if (adSlot == null || splashListener == null) {
            return;
        }
        new StringBuilder().append("开屏广告位 ").append(adSlot.getSlotId()).append(" 用 ").append(sdk).append(" 补余");
        adSlot.setAdCount(1);
        // Only gdt sets its app id; any tag other than "__sdk__gdt" loads from tt.
        if ("__sdk__gdt".equals(sdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            // A null callback means a failure of this fallback does not call back into the
            // waterfall.
            GdtAdLoader.loadSplashAd(adSlot, splashListener, null, appId, timeout, false);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtUnionAdapter.loadSplashAd(adSlot, splashListener, null, appId, timeout, false);
        }
    }

    @Override
    public void setConfig(List<String> sdkList, UnionRewardVideoAd unionRewardVideoAd) {
        //激励视频需要处理，信息流不需要
    }

    @Override
    public boolean isExhausted() {
        return loaded;
    }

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
