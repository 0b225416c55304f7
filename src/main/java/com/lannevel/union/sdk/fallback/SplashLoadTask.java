/*
 * One deferred step of the splash waterfall, built by SplashAdHandler.loadNext and run on the main
 * looper. It writes the popped source's unit id onto the handler's shared slot. It then sets that
 * network's app id and calls its loader, passing the handler as the waterfall callback and
 * requestKey as the waterfall id. "adx" goes to the handler's loadAdx instead, and an unrecognised
 * name sets only the unit id and requests nothing.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

/**
 * 瀑布流开屏广告请求任务
 */
final class SplashLoadTask implements Runnable {

    final String unitId;
    final String adnName;
    final String requestKey;

    /**
     * Supplies the shared slot, listener, timeout and enabled flag, and is the callback each
     * loader receives.
     */
    final SplashAdHandler outer;

    SplashLoadTask(SplashAdHandler outer, String unitId, String adnName, String requestKey){
        this.outer = outer;
        this.unitId = unitId;
        this.adnName = adnName;
        this.requestKey = requestKey;
    }

    @Override
    public final void run() {
        // 设置unitId
        outer.adSlot.setUnitId(unitId);
        // Exact, case-sensitive matches on plain source ids, unlike the "__sdk__" names that
        // loadSdk checks.
        if ("gdt".equals(adnName)) {
            // 发起广点通开屏广告请求
            outer.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtAdLoader.loadSplashAd(outer.adSlot, outer.listener, outer, requestKey, outer.timeoutMs, outer.enabled);
        } else if ("tt".equals(adnName)) {
            // 发起穿山甲开屏广告请求
            outer.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TtUnionAdapter.loadSplashAd(outer.adSlot, outer.listener, outer, requestKey, outer.timeoutMs, outer.enabled);
        } else if ("ks".equals(adnName)) {
            // 发起快手开屏广告请求
            outer.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            // Ks is the one branch that passes no timeout.
            KsAdHelper.loadSplashAd(outer.adSlot, outer.listener, outer, requestKey, outer.enabled);
        } else if ("noah".equals(adnName)) {
            // 发起诺亚开屏广告请求
            outer.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            NoahAdapter.loadSplashAd(outer.adSlot, outer.listener, outer, requestKey, outer.timeoutMs, outer.enabled);
        } else if ("ssp".equals(adnName)) {
            // 发起ssp开屏广告请求
            outer.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdManager.loadSplashAd(outer.adSlot, outer.listener, outer, requestKey, outer.timeoutMs, outer.enabled);
        } else if ("smb".equals(adnName)) {
            // 发起sigmob
            outer.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            // The adx branch below sets no app id and relies on loadAdx reading the slot itself.
            SigmobAdapter.loadSplashAd(outer.adSlot, outer.listener, outer, requestKey, outer.timeoutMs, outer.enabled);
        } else if ("adx".equals(adnName)) {
            // 发起自售开屏广告请求
            outer.loadAdx();
        }
    }
}
